/*
 * Base for main screen item spacings, giving columnSpace and rowSpace that subclasses use in their
 * getItemOffsets.
 */
package com.bralevo.unified.main.decoration.main

import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.decoration.BaseItemDecoration
import com.bralevo.unified.utils.extentions.getPaddingInPx

abstract class MainScreenItemDecoration(recyclerView: RecyclerView) : BaseItemDecoration() {

    protected val columnSpace: Int by lazy {
        recyclerView.context.getPaddingInPx(8)
    }

    /**
     * Open so subclasses can replace it with a style margin; both values are lazy and read the
     * context on first use.
     */
    protected open val rowSpace: Int by lazy {
        recyclerView.context.getPaddingInPx(8)
    }

}
