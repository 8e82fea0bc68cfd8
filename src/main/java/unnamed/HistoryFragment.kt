/*
 * Backs a history screen whose buttons act on the entry selected in the history list. The
 * selection index is read from the list's adapter and checked against the calculator's history
 * before use. Edit and variable pass the selected CalcState back to the calling activity under one
 * of two extra keys, then finish it. Share turns every entry into plain text and opens a chooser,
 * and delete removes the entry and refreshes the list. Assign opens a name dialog whose button and
 * keyboard Done action both go through renameVariable.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.evvatix.calculator.R
import com.evvatix.calculator.model.CalcState

class HistoryFragment(manager: FragmentManagerLike) : ViewPresenter(manager) {
    override fun getLayoutId(): Int = R.layout.history

    /**
     * The public methods that take a View never read that argument.
     */
    fun edit(view: View?) {
        returnResult(exprKey)
    }

    fun variable(view: View?) {
        returnResult(variableKey)
    }

    fun share(view: View?) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT, "Calcularis: " + ResourceStrings.getString(
                    R.string.history
                )
            )
            var text = ""
            // Each entry becomes one line, "name = expression = value" when the state has a
            // variable and "expression = value" otherwise. For example, variable x, expression 2+3
            // and value 5 give "x = 2+3 = 5".
            for (state: CalcState in CalcView.calculator.getAllHistory()) {
                if (state.variable != null) {
                    text += state.variable + " = "
                }
                text += state.expression
                text += " = " + state.value
                text += "\n"
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(
                Intent.createChooser(
                    shareIntent, ResourceStrings.getString(
                        R.string.share_history
                    )
                )
            )
            Analytics.logEvent("share_history")
        } catch (e: Exception) {
            Analytics.logEventWithParams("share_history", "error", e.toString())
        }
    }

    fun delete(view: View?) {
        val p = getSelectedPosition()
        val states = CalcView.calculator.getAllHistory()
        // Out-of-range positions leave the history untouched, and the list is refreshed only after
        // an entry is removed.
        if (p >= 0 && p < states.size) {
            states.removeAt(p)
            val adapter = rootView.findViewById<RecyclerView>(R.id.history_list).adapter
            (adapter as HistoryListAdapter).refresh()
        }
    }

    fun getSelectedPosition(): Int {
        // Falls back to 0, the first entry, when the list's adapter is not a HistoryListAdapter.
        // Otherwise it returns whatever the adapter reports, which may be out of range, so callers
        // check it.
        val adapter = rootView.findViewById<RecyclerView>(R.id.history_list).adapter
        val historyAdapter = adapter as? HistoryListAdapter
        var p = 0
        if (historyAdapter != null) {
            p = historyAdapter.selectedPosition
        }
        return p
    }

    fun getSelectedState(): CalcState? {
        val p = getSelectedPosition()
        val states = CalcView.calculator.getAllHistory()
        // Returns null for an out-of-range position, and that makes returnResult and assign do
        // nothing.
        if (p >= 0 && p < states.size) {
            return states[p]
        }
        return null
    }

    fun returnResult(key: String?) {
        val state = getSelectedState()
        // With no selection, nothing is set as the result and the activity stays open.
        if (state != null) {
            val result = Intent()
            result.putExtra(key, state)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    fun assign(view: View?) {
        val state = getSelectedState()
        if (state != null) {
            val inputDialog = InputDialog(
                activity, R.string.input_variable_name
            )
            inputDialog.setPositiveButton(R.string.set) { dialogInterface, which -> confirmRename(inputDialog, this, state, dialogInterface, which) }
            inputDialog.input().imeOptions = EditorInfo.IME_ACTION_DONE
            val dialog = inputDialog.create()
            // The Done listener is attached after create() because onRenameEditorAction needs the
            // built AlertDialog in order to dismiss it. The positive button goes through
            // confirmRename instead.
            inputDialog.input().setOnEditorActionListener { v, actionId, event ->
                onRenameEditorAction(
                    inputDialog, this, state, dialog, v, actionId, event
                )
            }
            dialog.show()
        }
    }

    private fun renameVariable(name: String?, state: CalcState): Boolean {
        // A name is accepted only when its first character is a letter, and an empty name is
        // tested as a space, so it fails too. On rejection a toast is shown and false is returned
        // without renaming.
        if (!(if (name!!.isEmpty()) ' ' else name[0]).isLetter()) {
            Toast.makeText(
                activity,
                ResourceStrings.getString(R.string.must_begin_with_letter),
                Toast.LENGTH_SHORT
            )
                .show()
            return false
        }
        CalcView.calculator.renameVariable(state, name)
        val adapter = rootView.findViewById<RecyclerView>(R.id.history_list).adapter
        (adapter as ObjectListAdapter).refresh()
        return true
    }

    companion object {
        val exprKey: String = "History.Expr"
        val variableKey: String = "History.Variable"
        val valueKey: String = "History.Value"

        private fun confirmRename(
            inputDialog: InputDialog,
            fragment: HistoryFragment,
            state: CalcState,
            dialog: DialogInterface,
            which: Int
        ) {
            // The dialog is cancelled only when the name is rejected. A successful rename needs
            // nothing more here.
            if (!fragment.renameVariable(inputDialog.inputText(), state)) {
                dialog.cancel()
            }
        }

        private fun onRenameEditorAction(
            inputDialog: InputDialog,
            fragment: HistoryFragment,
            state: CalcState,
            dialog: AlertDialog,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Only the Done action is handled, and only a successful rename consumes it and
            // dismisses the dialog. A rejected name returns false and leaves the dialog open.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (fragment.renameVariable(inputDialog.inputText(), state)) {
                    dialog.dismiss()
                    return true
                }
            }
            return false
        }
    }
}
