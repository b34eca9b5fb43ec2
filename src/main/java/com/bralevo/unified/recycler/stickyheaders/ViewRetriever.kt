package com.bralevo.unified.recycler.stickyheaders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ViewRetriever {

	/**
	 * Returns a [RecyclerView.ViewHolder] that be used for measuring the dimensions of a
	 * particular item.
	 *
	 * @param adapterPosition The position of the item the view holder is created for.
	 */
	fun getViewHolderForPosition(adapterPosition: Int): RecyclerView.ViewHolder?

	class RecyclerViewRetriever(private val recyclerView: RecyclerView) : ViewRetriever {

		private var currentViewType = -1
		private var currentViewHolder: RecyclerView.ViewHolder? = null

		override fun getViewHolderForPosition(adapterPosition: Int): RecyclerView.ViewHolder? {
			// One holder is cached, and a new one is created only when the view type changes.
			// Consecutive positions of the same type get the same instance. Throws if no adapter
			// is set.
			if (currentViewType != recyclerView.adapter!!.getItemViewType(adapterPosition)) {
				currentViewType = recyclerView.adapter!!.getItemViewType(adapterPosition)
				// Throws ClassCastException if the RecyclerView's parent is not a ViewGroup.
				currentViewHolder = recyclerView.adapter!!.createViewHolder(
					recyclerView.parent as ViewGroup,
					currentViewType
				)
			}
			return currentViewHolder
		}
	}
}
