/*
 * An ObjectListAdapter over CalcState objects in a row layout the caller supplies, binding
 * ListAdapterHelper.FROM_KEYS to TO_IDS.
 */
package unnamed

import android.content.Context
import com.evvatix.calculator.model.CalcState

/**
 * Rows of the history: expression, mode and the variable with its value, as ListAdapterHelper
 * binds them in the rclx dialog. selectedPosition is the row the history's actions apply to.
 */
class HistoryListAdapter(context: Context, states: List<CalcState>, layoutId: Int) : ObjectListAdapter(
    context, states, layoutId, ListAdapterHelper.FROM_KEYS, ListAdapterHelper.TO_IDS
) {
    /**
     * Starts at 0, the first row; nothing here keeps it within the list's size.
     */
    var selectedPosition = 0
}
