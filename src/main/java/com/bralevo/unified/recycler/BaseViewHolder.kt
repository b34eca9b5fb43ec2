/*
 * Base view holder with no-op lifecycle hooks and a null saved state by default, so subclasses
 * override only what they need.
 */
package com.bralevo.unified.recycler

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind() {}

    open fun onViewAttachedToWindow() {}

    open fun onViewDetachedFromWindow() {}

    open fun onSaveInstanceState(): Parcelable? = null

    open fun onRestoreInstanceState(parcelable: Parcelable?) {}
}
