/*
 * Feeds list items to an Android list or spinner by handing each item, along with any recycled
 * view, to a ViewBinder built from the layout id, property names and resource ids. getView and
 * getDropDownView both take this path, so dropdown rows are built the same way as the main rows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BindingAdapter(
    context: Context,
    data: List<*>,
    layoutId: Int,
    propertyNames: Array<String>,
    resourceIds: IntArray
) : BaseAdapter() {

    protected val items: List<*> = data

    protected var inflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    
    protected val binder = ViewBinder(
        layoutId, propertyNames, resourceIds, inflater
    )
    
    override fun getCount(): Int = items.size
    
    override fun getItem(position: Int): Any? = items[position]
    
    /**
     * The position doubles as the id, so the item at position 3 has id 3.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    
    override fun getDropDownView(
        position: Int, view: View?, parent: ViewGroup
    ): View = binder.bindView(items[position], view, parent)
    
    override fun getView(
        position: Int, view: View?, parent: ViewGroup
    ): View = binder.bindView(items[position], view, parent)
}
