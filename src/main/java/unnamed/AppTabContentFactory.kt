package unnamed

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TabHost
import com.evvatix.calculator.model.CalcApplications

/**
 * Makes the list of an application category's tab: each application's name and description.
 */
class AppTabContentFactory(private val applications: CalcApplications, private val activity: Activity) : TabHost.TabContentFactory {
    override fun createTabContent(tag: String): View {
        val listView = ListView(activity)
        listView.tag = tag
        listView.adapter = object : BindingAdapter(
            activity, applications.getApplications(tag), android.R.layout.simple_list_item_2,
            arrayOf("name", "description"), intArrayOf(android.R.id.text1, android.R.id.text2)
        ) {}
        return listView
    }
}
