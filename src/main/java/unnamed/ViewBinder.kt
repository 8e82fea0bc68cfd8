/*
 * Binds one row view for list adapters. It reuses convertView or inflates layoutId, then sets each
 * listed text view from the matching named property through TypeConverter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Fills a row of layoutId: the text view resourceIds[i] shows the item's property propertyNames[i].
 */
class ViewBinder(
    private val layoutId: Int,
    private val propertyNames: Array<String>,
    private val resourceIds: IntArray,
    private val inflater: LayoutInflater
) {
    fun bindView(item: Any?, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(layoutId, parent, false)
        for (i in resourceIds.indices) {
            // A resource id missing from the layout is skipped. The arrays pair by index, so
            // propertyNames must be at least as long as resourceIds.
            val textView = view.findViewById<TextView>(resourceIds[i]) ?: continue
            val value = if (item == null) null else TypeConverter.INSTANCE.getProperty(item, propertyNames[i])
            // The value goes through TextFormatters.format, so it is read as HTML, and a null
            // value gives empty text.
            textView.text = TextFormatters.format(value?.toString() ?: "")
        }
        return view
    }
}
