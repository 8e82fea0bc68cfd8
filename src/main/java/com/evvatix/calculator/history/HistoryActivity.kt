/*
 * Shows the calculator's history as a list and sends action-bar commands to a HistoryFragment
 * presenter. The presenter is built with the activity and supplies the content layout. onCreate
 * then fills the RecyclerView from CalcView.calculator.allHistory and records each tap as the
 * adapter's selected position. The edit, variable, assign, delete and share items call the
 * matching presenter method with a null argument, and every other item id goes to the shared
 * MenuHandler.
 */
package com.evvatix.calculator.history

import android.app.ActionBar
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.evvatix.calculator.BaseActivity
import com.evvatix.calculator.R
import unnamed.CalcView
import unnamed.HistoryFragment
import unnamed.HistoryListAdapter
import unnamed.MenuHandler.INSTANCE as MenuHandler

class HistoryActivity : BaseActivity() {
    /**
     * Built while the activity is constructed, before onCreate, so its layoutId is ready for
     * setContentView.
     */
    private val presenter = HistoryFragment(helper)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A window feature has to be requested before any content is set, so this call must stay
        // ahead of setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        setContentView(presenter.layoutId)

        actionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)

        val toolbarLayout = findViewById<LinearLayout>(R.id.toolbar)
        toolbarLayout.visibility = View.GONE

        val listView = findViewById<RecyclerView>(R.id.history_list)
        val states = CalcView.calculator.allHistory
        val historyList = HistoryListAdapter(this, states, R.layout.calc_state_list_row)
        listView.adapter = historyList
        listView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // A tap only stores the tapped row's adapter position on the adapter; no presenter method
        // is called here.
        historyList.setItemClickListener { _, _, viewHolder, _ ->
            historyList.selectedPosition = viewHolder.adapterPosition
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Each presenter action counts as handled: let discards the call's result and yields
            // true.
            R.id.btnEdit         -> presenter.edit(null).let { true }
            R.id.btnUseVariable  -> presenter.variable(null).let { true }
            R.id.btnAssign       -> presenter.assign(null).let { true }
            R.id.btnDelete       -> presenter.delete(null).let { true }
            R.id.btnShare        -> presenter.share(null).let { true }
            else -> MenuHandler.handleMenuItem(this, item.itemId)
        }
    }
}
