/*
 * View holder for rows containing their own RecyclerView; it saves and restores the inner layout
 * manager's state through the BaseViewHolder hooks.
 */
package com.bralevo.unified.recycler

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class NestedRecyclerViewHolder(itemView: View?): BaseViewHolder(itemView!!) {

    abstract val nestedRecyclerView: RecyclerView

    override fun onSaveInstanceState(): Parcelable? = nestedRecyclerView.layoutManager!!.onSaveInstanceState()

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // A null state is skipped, leaving the inner layout manager as it is.
        if (parcelable != null) {
            nestedRecyclerView.layoutManager!!.onRestoreInstanceState(parcelable)
        }
    }
}
