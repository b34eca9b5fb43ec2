/*
 * Gives a RecyclerView footer extra space so it sits at the bottom of the list's area when all
 * items fit, corrected for how far the app bar is collapsed. For each FooterBarLayout child,
 * getItemOffsets starts from the parent height. It subtracts the tallest bottom of the other
 * attached children, the app bar's scroll range and the footer's height, and clamps the result at
 * 0. It then applies the result as a top offset, a translationY, or both. With notUseFooterOffset
 * set, the footer moves only through translationY and no space is reserved.
 */
package com.bralevo.unified.footer

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils

class FooterItemDecoration @JvmOverloads constructor(
    private val appBarLayout: AppBarLayout,
    private val notUseFooterOffset: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Returns null when the app bar is not in a CoordinatorLayout or has no AppBarLayout.Behavior,
     * which turns off the collapse correction.
     */
    private fun getAppBarLayoutBehavior(): AppBarLayout.Behavior? {
        val layoutParams = appBarLayout.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = layoutParams.behavior
            if (behavior is AppBarLayout.Behavior) {
                return behavior
            }
        }
        return null
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Requires an adapter; the non-null assertion throws otherwise.
        val adapter = parent.adapter
        val itemCount = adapter!!.itemCount
        if (isFooter(view)) {
            val visibleChildrenCount: Int = parent.childCount
            var offset: Int
            // Fewer attached children than items means the list does not fit, so no space is
            // added.
            offset = if (visibleChildrenCount < itemCount) {
                0
            } else {
                calculateTopOffset(parent, view, itemCount)
            }
            val appBarLayoutBehavior = getAppBarLayoutBehavior()
            // Example: parent 2000, other rows ending at 900, scroll range 200 and footer 300 give
            // 600; with the app bar collapsed by 150, offset becomes 450, and translationY is 150
            // by default or 450 when notUseFooterOffset is set.
            if (offset > 0 && appBarLayoutBehavior != null) {
                val appBarLayoutOffset = -appBarLayoutBehavior.topAndBottomOffset
                offset -= appBarLayoutOffset
                view.translationY =
                    if (notUseFooterOffset) offset.toFloat() else appBarLayoutOffset.toFloat()
            } else {
                view.translationY = 0f
            }
            if (notUseFooterOffset) return
            // The shift is reserved as decoration space above the footer.
            outRect[0, offset, 0] = 0
        }
    }

    private fun isFooter(view: View): Boolean {
        return view is FooterBarLayout
    }

    /**
     * Uses the largest bottom edge, including bottom margin, rather than a sum, so cells side by
     * side in one row count once; the footer is left out by counting one child fewer.
     */
    private fun visibleChildrenHeightWithoutFooter(parent: RecyclerView, itemCount: Int): Int {
        var newHeight = 0
        val visibleChildrenCount: Int = parent.childCount
        val visibleChildrenCountWithoutFooterForCalculate: Int
        visibleChildrenCountWithoutFooterForCalculate = if (visibleChildrenCount < itemCount) {
            visibleChildrenCount - 1
        } else {
            itemCount - 1
        }
        for (i in 0 until visibleChildrenCountWithoutFooterForCalculate) {
            val child = parent.getChildAt(i)
            var bottom = child.bottom
            val layoutParams = child.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams)
                bottom += layoutParams.bottomMargin
            if (bottom > newHeight) {
                newHeight = bottom
            }
        }
        // The app bar's full scroll range is counted as used height.
        return newHeight + appBarLayout.totalScrollRange
    }

    private fun getMeasuredFooterHeight(
        parent: RecyclerView,
        view: View
    ): Int {
        val params = view.layoutParams as RecyclerView.LayoutParams
        // A laid-out footer reports its real height; otherwise it is measured against the parent's
        // width with unbounded height.
        if (view.height != 0) {
            return view.height
        }

        val widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
            parent.width,
            parent.layoutManager!!.widthMode,
            parent.paddingLeft + parent.paddingRight + params.leftMargin + params.rightMargin,
            params.width,
            parent.layoutManager!!.canScrollHorizontally()
        )
        val hSpecMode = View.MeasureSpec.UNSPECIFIED
        val heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
            parent.height,
            hSpecMode,
            parent.paddingTop + parent.paddingBottom + params.topMargin + params.bottomMargin,
            params.height,
            parent.layoutManager!!.canScrollVertically()
        )
        view.measure(widthSpec, heightSpec)
        // On tablets twice the footer_icons_margin dimension is added, but only on this measuring
        // path.
        return view.measuredHeight + if (AndroidUtils.isTablet(parent.context)) parent.resources.getDimensionPixelOffset(R.dimen.footer_icons_margin) * 2 else 0
    }

    private fun calculateTopOffset(
        parent: RecyclerView,
        view: View,
        itemCount: Int
    ): Int {
        val footerHeight =
            getMeasuredFooterHeight(parent, view)
        val newTopOffset =
            parent.height - visibleChildrenHeightWithoutFooter(parent, itemCount) - footerHeight

        // Clamped at 0, so a footer that does not fit never gets a negative offset.
        return if (newTopOffset < 0) 0 else newTopOffset
    }

}
