/*
 * Fills RecyclerView rows from a list of arbitrary objects by mapping named properties onto child
 * views. Each row is inflated from one layout. Binding walks resourceIds, reads the property at
 * the same index of propertyNames through TypeConverter, and passes the value to bindValue.
 * bindValue then sets a checked state, formatted text or an image, depending on the view's type.
 * The companion builds a vertical RecyclerView with dividers around any such adapter.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.TypeConverter.INSTANCE as ObjectProperties

/**
 * The data list is held by reference and read on every count and lookup, so its size at call time
 * decides how many rows there are.
 */
abstract class ObjectListAdapter(
    context: Context,
    private val data: List<Any?>,
    private val layoutResource: Int,
    private val propertyNames: Array<String>,
    private val resourceIds: IntArray
) : RecyclerAdapter() {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    inner class ObjectViewHolder(val view: View, adapter: RecyclerAdapter) : RecyclerViewHolder(view,adapter) {
        override fun bind(position: Int, item: Any) {
            Logger.debug("ObjectListAdapter", "bind(%s, %s)", position, item)
            for (i in resourceIds.indices) {
                // Ids that are not present in the row layout are skipped, so one adapter can serve
                // layouts that show only some of the properties.
                val v: View = view.findViewById(resourceIds[i]) ?: continue
                var value: Any? = null
                try {
                    // This index is read inside the try, so a propertyNames array shorter than
                    // resourceIds is logged like any failed property lookup and binds a null
                    // value.
                    val propName = propertyNames[i]
                    // An empty property name binds the item's own toString() instead of a
                    // property.
                    if (propName.isNullOrEmpty())
                        value = item.toString()
                    else
                        value = ObjectProperties.getProperty(item,propName)
                } catch (e: Exception) {
                    Log.e("ViewBinder.bindView", "error", e)
                }
                Logger.debug("ObjectListAdapter", "bindViewColumn[%s](%s, %s)", i, v, value)
                bindValue(v, value)
            }
        }

        fun bindValue(v: View, value: Any?) {
            val valueAsString = value?.toString() ?: ""
            // A Checkable takes its checked state from a Boolean. A Checkable that is also a
            // TextView, such as a CheckBox, shows text for any other value. Any other Checkable
            // throws.
            if (v is Checkable) {
                if (value is Boolean) {
                    v.isChecked = value
                } else if (v is TextView) {
                    v.text = TextFormatters.format(valueAsString)
                } else {
                    throw IllegalStateException(v.javaClass.name + " should be bound to a Boolean, not a " + (value?.javaClass ?: "<null>"))
                }
            } else if (v is TextView) {
                v.text = TextFormatters.format(valueAsString)
            } else if (v is ImageView) {
                // An Int is used as a drawable resource id; other values are first parsed as one,
                // and text that is not a number is loaded as a URI.
                if (value is Int) {
                    v.setImageResource(value)
                } else {
                    try {
                        v.setImageResource(valueAsString.toInt())
                    } catch (e: NumberFormatException) {
                        v.setImageURI(Uri.parse(valueAsString))
                    }
                }
            } else {
                throw IllegalStateException(v.javaClass.name + " is not a view that can be bound")
            }
        }

    }

    override fun getItemCount() = data.size

    override fun getItem(position: Int) = data[position]

    /**
     * Ids are row positions, so they follow the position rather than the item.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, adapter: RecyclerAdapter): RecyclerViewHolder {
        Logger.debug("ObjectListAdapter","createVH(%s)", viewType)
        val view = inflater.inflate(layoutResource, parent, false)
        return ObjectViewHolder(view, adapter)
    }

    companion object {
        fun createRecyclerView(context: Context, adapter: RecyclerAdapter): RecyclerView {
            val recyclerView = RecyclerView(context)
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            return recyclerView
        }
    }

}
