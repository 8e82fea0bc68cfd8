/*
 * Binds rows from items and holders that subclasses supply, and routes every row click back to one
 * listener. The listener gets the item, the view, the holder and this adapter. Holders receive the
 * adapter when they are created, so their click handler can call onItemClick.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over items by position. A click on a row calls the listener with the item,
 * the clicked view, the row's holder and this adapter.
 */
abstract class RecyclerAdapter : RecyclerView.Adapter<RecyclerViewHolder>() {
    private var itemClickListener: ((Any, View, RecyclerViewHolder, RecyclerAdapter) -> Unit)? = null

    abstract fun getItem(position: Int): Any?

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int, adapter: RecyclerAdapter): RecyclerViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        onCreateViewHolder(parent, viewType, this)

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // A null item returns without binding, so a recycled holder keeps whatever it showed last.
        val item = getItem(position) ?: return
        holder.bind(position, item)
    }

    fun setItemClickListener(listener: (Any, View, RecyclerViewHolder, RecyclerAdapter) -> Unit) {
        itemClickListener = listener
    }

    fun onItemClick(holder: RecyclerViewHolder, view: View) {
        val position = holder.itemPosition()
        // NO_POSITION means the holder has no current place in the adapter, for example while it
        // is being removed, and getItem is not called then. A null item or a missing listener
        // drops the click.
        val item = if (position == RecyclerView.NO_POSITION) null else getItem(position)
        if (item != null) {
            itemClickListener?.invoke(item, view, holder, this)
        }
    }

    fun refresh() {
        // notifyDataSetChanged makes the RecyclerView rebind every visible row.
        notifyDataSetChanged()
    }
}
