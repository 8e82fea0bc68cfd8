/*
 * Gathers stateless helpers: a setting for the window's input mode, HTML-to-styled-text
 * conversion, a one-button alert dialog and the joining of string resources.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.view.Window
import android.view.WindowManager
import com.evvatix.calculator.R

/**
 * Text and dialog helpers shared by the screens.
 */
object TextFormatters {
    /**
     * The keypad types into the equation, so the soft keyboard stays hidden.
     */
    fun applyWindowFlags(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Shows the HTML that TextMarkup makes as styled text.
     */
    fun format(text: String): CharSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog. The dialog is
     * created here but not shown.
     */
    fun createDialog(context: Context, titleRes: Int, message: String): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()

    fun joinStrings(context: Context, vararg resIds: Int): String =
        resIds.joinToString("") { context.getString(it) }
}
