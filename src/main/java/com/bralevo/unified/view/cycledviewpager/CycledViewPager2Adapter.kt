package com.bralevo.unified.view.cycledviewpager

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.view.bannerview.BannerViewListener
import com.bralevo.unified.view.bannerview.BannerViewType

/**
 * Lays the pages out for endless scrolling: with n > 1 pages the pager holds n + 2 positions,
 * a copy of the last page before the first and of the first after the last
 * ([last, 0, 1, …, n-1, first]); the pager jumps from a copy to the page it copies.
 */
class CycledViewPager2Adapter(
    val adapter: PageAdapter,
    banners: List<PromotionItem>,
    listener: BannerViewListener,
    type: BannerViewType?,
    style: Style,
    middleLayer: IMiddleLayer
) : RecyclerView.Adapter<CycledViewPager2Adapter.PageHolder>() {

    class PageHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    private val isCycled: Boolean
        get() = adapter.pageCount > 1

    override fun getItemCount(): Int = if (isCycled) adapter.pageCount + 2 else adapter.pageCount

    /** The page shown at a pager position. */
    fun toRealPosition(position: Int): Int {
        val count = adapter.pageCount
        if (!isCycled) return position.coerceIn(0, (count - 1).coerceAtLeast(0))
        return ((position - 1) % count + count) % count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.container.removeAllViews()
        holder.container.addView(
            adapter.createPage(holder.container.context, holder.container, toRealPosition(position))
        )
    }
}
