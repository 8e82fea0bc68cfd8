package unnamed

import android.app.Activity
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import com.evvatix.calculator.model.CalcApplications

class AppTabContentFactory(private val applications: CalcApplications, private val activity: Activity) : TabHost.TabContentFactory {
    override fun createTabContent(tag: String): View = TextView(activity)
}
