/*
 * Section whose view holder wraps a bare, contentless View built from the section's context; the
 * parent is not used.
 */
package com.bralevo.unified.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup

class NewLineSection(context: Context) : SingleRowSection<BaseViewHolder>(context) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        val view = View(context)
        return object : BaseViewHolder(view) {}
    }

}
