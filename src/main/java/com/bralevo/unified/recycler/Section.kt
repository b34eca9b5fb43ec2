/*
 * Contract for a section: it reports item count, view type id and layout traits, creates and binds
 * view holders, and notifies registered observers of data changes.
 */
package com.bralevo.unified.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil

interface Section<VH : BaseViewHolder> {

    var sectionViewTypeId: Int
    val itemCount: Int
    var isSticky: Boolean

    fun createViewHolder(parent: ViewGroup): VH
    fun bindViewHolder(viewHolder: VH, position: Int)
    fun singleLine(): Boolean
    fun spanSize(): Int
    fun registerObserver(observer: Observer)
    fun unRegisterObserver(observer: Observer)

    interface Observer {

        fun onDataSetChanged(result: DiffUtil.DiffResult? = null)
    }
}
