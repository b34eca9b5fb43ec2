/*
 * Base for sections that are one item filling the whole row, bound through the holder's
 * parameterless bind with the position ignored.
 */
package com.bralevo.unified.recycler

import android.content.Context

abstract class SingleRowSection<VH: BaseViewHolder>(context: Context) : AbstractSection<VH>(context) {

    override val itemCount = 1

    override fun singleLine() = true

    override fun spanSize() = 1

    override fun bindViewHolder(viewHolder: VH, position: Int) {
        viewHolder.bind()
    }

}
