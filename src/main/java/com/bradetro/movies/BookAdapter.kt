/*
 * The adapter replaces its whole list on each setItems call and redraws every cell, so there are
 * no per-item change notifications. setItems and setOnImageClickListener can be called in either
 * order, because the listener is read only when a cell is tapped.
 */
package com.bradetro.movies

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Grid cells of the three list screens: each shows its item's picture and title, and a tap goes to
 * the listener with the tapped item.
 */
class BookAdapter(private val context: Context, private val debugMode: Boolean) :
        RecyclerView.Adapter<BookAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItems runs.
     */
    private var items: List<MediaItem> = emptyList()
    /**
     * Stays null until it is set; taps before then do nothing.
     */
    private var listener: OnImageClickListener? = null

    interface OnImageClickListener {
        fun onItemClick(view: View?, position: Int, item: MediaItem?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids must exist in book_item, the layout that onCreateViewHolder inflates.
         */
        val img: ImageView = view.findViewById(R.id.img)
        val title: TextView = view.findViewById(R.id.title)
    }

    // A null list empties the grid.
    fun setItems(items: List<MediaItem>?) {
        this.items = items ?: emptyList()
        notifyDataSetChanged()
    }

    fun setOnImageClickListener(listener: OnImageClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Passing false leaves adding the inflated cell to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.book_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        GlideLoader.with(context).load(item.imgLink).placeholder(R.drawable.holder).into(holder.img)
        // The position is read when the cell is tapped, not when it is bound, so a recycled cell
        // reports the item that is currently in its row.
        holder.itemView.setOnClickListener { view -> listener?.onItemClick(view, holder.adapterPosition, items[holder.adapterPosition]) }
    }
}
