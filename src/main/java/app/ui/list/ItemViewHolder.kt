/*
 * RecyclerView holder pairing an ItemView with the View it shows.
 */
package app.ui.list

import android.support.v7.widget.RecyclerView
import android.view.View

class ItemViewHolder<BindData>(@JvmField val view: ItemView<BindData>, itemView: View) : RecyclerView.ViewHolder(itemView)
