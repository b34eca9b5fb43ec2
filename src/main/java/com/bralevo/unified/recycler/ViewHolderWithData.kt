/*
 * Base holder that keeps the last bound item; the parameterless bind throws, so callers must use
 * bind(item, position), which stores the item before calling bindItem.
 */
package com.bralevo.unified.recycler

import android.view.View

abstract class ViewHolderWithData<Data>(itemView: View) : BaseViewHolder(itemView) {
    var item: Data? = null

    override fun bind() {
        throw IllegalStateException("Use bind(Data data) instead")
    }

    fun bind(item: Data, position: Int) {
        this.item = item
        bindItem(item, position)
    }

    abstract fun bindItem(item: Data, position: Int)
}
