package unnamed

import android.content.Context
import com.evvatix.calculator.R
import com.evvatix.calculator.model.CalcState

/**
 * Rows of the history: expression, mode and the variable with its value. selectedPosition is the
 * row the history's actions apply to.
 */
class HistoryListAdapter(context: Context, states: List<CalcState>, layoutId: Int) : ObjectListAdapter(
    context, states, layoutId, arrayOf("expression", "modeString", "variableValueString"),
    intArrayOf(R.id.expression_col, R.id.mode_col, R.id.value_col)
) {
    var selectedPosition = 0
}
