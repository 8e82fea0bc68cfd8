package unnamed

import android.content.Context
import com.evvatix.calculator.model.CalcFunction

/**
 * Rows of a function category: the function with its arguments, and its description.
 */
class FunctionListAdapter(context: Context, functions: List<CalcFunction>) : ObjectListAdapter(
    context, functions, android.R.layout.simple_list_item_2,
    arrayOf("fnDisplay", "description"), intArrayOf(android.R.id.text1, android.R.id.text2)
)
