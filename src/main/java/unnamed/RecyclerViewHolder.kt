/*
 * Ties a row view to its adapter: the constructor registers a click listener on the root view that
 * forwards to adapter.onItemClick, and subclasses fill the row in bind.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a RecyclerAdapter: a click on it goes to the adapter's item click listener.
 */
abstract class RecyclerViewHolder(view: View, val adapter: RecyclerAdapter) : RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener { v -> adapter.onItemClick(this, v) }
    }

    abstract fun bind(position: Int, item: Any)

    fun itemPosition(): Int = adapterPosition
}
