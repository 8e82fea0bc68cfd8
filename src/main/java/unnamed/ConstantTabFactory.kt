/*
 * TabHost passes a category tag to createTabContent, which binds that category's constants by name
 * and displayValue. A click inserts the constant's value through insertWithImplicitOperator, which
 * gets the value and not the shown text, then dismisses the picker dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.ListView
import android.widget.TabHost
import com.evvatix.calculator.model.CalcConstant
import com.evvatix.calculator.model.CalcConstants

/**
 * Makes the list of a constant category's tab: name and value in the chosen units. A click puts
 * the constant's value into the equation and closes the picker.
 */
class ConstantTabFactory(
    private val constants: CalcConstants,
    private val calcView: CalcView,
    private val dialog: Dialog
) : TabHost.TabContentFactory {

    override fun createTabContent(tag: String): View {
        val activity = calcView.getActivity()
        val items = constants.getConstants(tag)
        val listView = ListView(activity)
        // The list carries its category as tag.
        listView.tag = tag
        listView.adapter = object : BindingAdapter(
            activity, items, android.R.layout.simple_list_item_2,
            arrayOf("name", "displayValue"), intArrayOf(android.R.id.text1, android.R.id.text2)
        ) {}
        listView.setOnItemClickListener { _, _, position, _ ->
            val constant: CalcConstant = items[position]
            calcView.equationView.insertWithImplicitOperator(constant.value)
            dialog.dismiss()
        }
        return listView
    }
}
