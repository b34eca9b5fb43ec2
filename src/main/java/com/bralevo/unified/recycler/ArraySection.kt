/*
 * Section backed by a mutable list: each mutator changes the list, then calls notifyDataSetChanged
 * with no diff result, so observers get a full refresh.
 */
package com.bralevo.unified.recycler

import android.content.Context

abstract class ArraySection<Data, VH : ViewHolderWithData<Data>> @JvmOverloads constructor(
        context: Context,
        val items: MutableList<Data> = mutableListOf())
    : AbstractSection<VH>(context) {

    override fun bindViewHolder(viewHolder: VH, position: Int) {
        viewHolder.bind(items[position], position)
    }

    fun add(item: Data) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun addAll(collection: Collection<Data>) {
        items.addAll(collection)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun copyDataList() = items.toList()

    /**
     * Returns the live backing list, unlike copyDataList, so later mutations show through.
     */
    fun getDataList(): List<Data> = items

    fun getItem(index: Int) = items[index]

    override val itemCount: Int
        get() = items.size

    fun remove(index: Int) {
        items.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole contents and sends one notification rather than one per item.
     */
    open fun setData(list: List<Data>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
