/*
 * Loads the conversion table from the app's assets once, then adds one tab per category, whose
 * list TabHost gets from createTabContent. Each list is registered in lists with its units and in
 * rows with the row maps its adapter shows. show reads the typed value and the list's checked
 * unit, then refills that list's rows and notifies its adapter. Editing the value redraws every
 * list built so far, and a click redraws only the clicked list.
 */
package com.evvatix.calculator.convert

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TabHost
import android.widget.TextView
import com.evvatix.calculator.App
import com.evvatix.calculator.CalcActivity
import com.evvatix.calculator.R
import com.evvatix.calculator.model.CalcConversion
import com.evvatix.calculator.model.CalcConversions
import unnamed.ResourceStrings
import unnamed.TextFormatters
import java.math.BigDecimal
import java.math.MathContext
import java.text.DecimalFormatSymbols

/**
 * Converts the value it is started with between the units of each category of conversions.json.
 * The value is taken in the unit checked in the tab's list (the category's base unit at first),
 * and every row shows it in its own unit: value * factor of the checked unit / factor of the row.
 */
class UnitConversionActivity : Activity(), TabHost.TabContentFactory {
    /**
     * Must be loaded before the first addTab, because TabHost may call createTabContent from
     * inside addTab.
     */
    private lateinit var conversions: CalcConversions
    private lateinit var valueText: EditText
    private val lists = LinkedHashMap<ListView, List<CalcConversion>>()
    /**
     * Each list's adapter holds this very row list, so show clears and refills it in place and
     * never replaces it.
     */
    private val rows = HashMap<ListView, MutableList<Map<String, String>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unit_conversion)
        conversions = assets.open("conversions.json").bufferedReader().use {
            App.instance.mapper.readValue(it, CalcConversions::class.java)
        }
        conversions.conversions.forEach { it.parseAll() }
        valueText = findViewById(R.id.conversion_value)
        // With no value in the intent, the conversion starts from 1.
        valueText.setText(intent.getStringExtra(CalcActivity.valueKey) ?: "1")
        valueText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = lists.keys.forEach { show(it) }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        val tabs = findViewById<TabHost>(R.id.conversion_tabs)
        tabs.setup()
        for (category in conversions.categories) {
            tabs.addTab(tabs.newTabSpec(category).setContent(this)
                .setIndicator(ResourceStrings.getString("category_$category") ?: category))
        }
    }

    /** The units of a category; a click on one takes the value as being in that unit. */
    override fun createTabContent(tag: String): View {
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        rows[list] = ArrayList()
        list.adapter = object : SimpleAdapter(this, rows[list], android.R.layout.simple_list_item_activated_2,
            arrayOf("value", "name"), intArrayOf(android.R.id.text1, android.R.id.text2)) {
            override fun setViewText(v: TextView, text: String) {
                v.text = TextFormatters.format(text)
            }
        }
        // Checks row 0 before the first show, because show picks the from-unit by
        // checkedItemPosition; with nothing checked that position is -1 and units[-1] would throw.
        list.setItemChecked(0, true)
        // In single-choice mode the clicked row is already checked when this runs, so show
        // converts from the newly chosen unit.
        list.setOnItemClickListener { _, _, _, _ -> show(list) }
        // Must be stored before show, whose getValue throws for a list it does not know.
        lists[list] = conversions.getConversions(tag)
        show(list)
        return list
    }

    private fun show(list: ListView) {
        val units = lists.getValue(list)
        val from = units[list.checkedItemPosition]
        // The calculator shows numbers with the default locale's separators.
        val symbols = DecimalFormatSymbols.getInstance()
        // For example, with ',' as decimal and '.' as grouping separator, "1.234,5" becomes
        // "1234.5"; empty or other unreadable text gives null.
        val value = valueText.text.toString().replace(symbols.groupingSeparator.toString(), "")
            .replace(symbols.decimalSeparator, '.').toBigDecimalOrNull()
        rows.getValue(list).clear()
        for (to in units) {
            // For example, value 2, checked factor 1000 and row factor 1 give 2000. The division
            // is rounded to 15 significant digits, since BigDecimal.divide without a MathContext
            // throws on results such as 1/3 that never end, and toPlainString keeps 2000 from
            // showing as 2E+3 after stripTrailingZeros.
            val converted = value?.multiply(BigDecimal(from.factor))
                ?.divide(BigDecimal(to.factor), MathContext(15))?.stripTrailingZeros()?.toPlainString()
            // With no readable value every row shows only its unit symbol; the keys match the
            // from-keys given to the adapter.
            rows.getValue(list).add(mapOf("value" to "${converted ?: ""} ${to.symbol}", "name" to to.name))
        }
        (list.adapter as SimpleAdapter).notifyDataSetChanged()
    }
}
