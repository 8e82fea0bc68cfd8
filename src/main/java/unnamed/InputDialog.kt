/*
 * Builds an AlertDialog around one EditText: the builder is set up at construction,
 * setPositiveButton chains onto it, create produces the dialog, and input and inputText read the
 * field.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText

/**
 * A dialog with a title and one line of text input.
 */
class InputDialog(context: Context, titleRes: Int) {
    private val input = EditText(context)
    private val builder = AlertDialog.Builder(context).setTitle(titleRes).setView(input)

    init {
        // Plain text on one line, so Enter does not insert a newline.
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.setSingleLine()
    }

    fun input(): EditText = input

    /**
     * Reads the field when called, so calling it from the positive button's listener gets what the
     * user typed.
     */
    fun inputText(): String? = input.text?.toString()

    fun setPositiveButton(textRes: Int, listener: DialogInterface.OnClickListener): InputDialog {
        builder.setPositiveButton(textRes, listener)
        return this
    }

    fun create(): AlertDialog = builder.create()
}
