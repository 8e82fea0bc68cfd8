/*
 * TabHost passes a category tag to createTabContent, which lists that category's applications; a
 * click opens showApplication for the chosen one. The form keeps one field per input variable and
 * one text per output variable, matched to the variables by index. Every Calculate writes the
 * fields back, evaluates, then fills the texts.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TabHost
import android.widget.TextView
import com.evvatix.calculator.R
import com.evvatix.calculator.model.CalcApplication
import com.evvatix.calculator.model.CalcApplications
import com.evvatix.calculator.model.Calculator

/**
 * Makes the list of an application category's tab. Choosing an application opens a form of its
 * input variables; Calculate runs it on a calculator of its own and shows its output variables.
 */
class AppTabContentFactory(
    private val applications: CalcApplications,
    private val activity: Activity
) : TabHost.TabContentFactory {
    /**
     * Created once per factory and reused for every run of every application it shows.
     */
    private val calculator = Calculator()

    override fun createTabContent(tag: String): View {
        val items = applications.getApplications(tag)
        val listView = ListView(activity)
        listView.adapter = object : BindingAdapter(
            activity, items, android.R.layout.simple_list_item_2,
            arrayOf("name", "description"), intArrayOf(android.R.id.text1, android.R.id.text2)
        ) {}
        listView.setOnItemClickListener { _, _, position, _ -> showApplication(items[position]) }
        return listView
    }

    fun showApplication(application: CalcApplication): AlertDialog {
        val form = LinearLayout(activity)
        form.orientation = LinearLayout.VERTICAL
        val inputs = application.inputVariables.map { variable ->
            form.addView(TextView(activity).also { it.text = TextFormatters.format(variable.description) })
            EditText(activity).also {
                // An input without a value starts empty.
                it.setText(variable.value?.toString() ?: "")
                form.addView(it)
            }
        }
        val run = Button(activity)
        run.setText(R.string.calculate)
        form.addView(run)
        val outputs = application.outputVariables.map { variable ->
            TextView(activity).also { form.addView(it) }
        }
        run.setOnClickListener {
            // The typed text must be stored before evaluate, which reads the input variables.
            application.inputVariables.forEachIndexed { i, variable ->
                variable.setValueCoerceType(inputs[i].text.toString())
            }
            application.evaluate(calculator)
            application.outputVariables.forEachIndexed { i, variable ->
                outputs[i].text = TextFormatters.format(variable.description + " = " + variable.outputValue)
            }
        }
        // show both opens the dialog and returns it; Close has no listener and only dismisses.
        return AlertDialog.Builder(activity)
            .setTitle(TextFormatters.format(application.name))
            .setView(ScrollView(activity).also { it.addView(form) })
            .setNegativeButton(R.string.close, null)
            .show()
    }
}
