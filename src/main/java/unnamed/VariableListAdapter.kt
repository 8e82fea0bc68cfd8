package unnamed

import android.content.Context
import com.evvatix.calculator.R
import com.evvatix.calculator.model.CalcState

/**
 * Rows of the variables to store into: each variable's name and value.
 */
class VariableListAdapter(context: Context, states: List<CalcState>, layoutId: Int) : ObjectListAdapter(
    context, states, layoutId, arrayOf("variableValueString"), intArrayOf(R.id.variable_col)
)
