/*
 * Supplies a single row whose view holder wraps a BannerRecyclerView built from the section's
 * padding, middle layer, style, promotions id and analytics. The view is built once in
 * createViewHolder. bind only hands the BannerViewListener to it, and setInnerPadding changes only
 * the title's start padding.
 */
package com.bralevo.unified.main.promotion

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.view.bannerrecycler.BannerRecyclerView
import com.bralevo.unified.view.bannerview.BannerViewListener

@StabilityInferred(parameters = 0)
class BannerRecyclerSection(
    context: Context,
    val promotionsId: String,
    val style: Style,
    val middleLayer: IMiddleLayer,
    val padding: Int,
    val analytics: Analytics,
    val callback: BannerViewListener,
) : SingleRowSection<BannerRecyclerSection.ViewHolder>(context) {
    /**
     * The section's constructor values go straight into newInstance. The callback is kept apart
     * and attached to the view on each bind.
     */
    override fun createViewHolder(parent: ViewGroup): BannerRecyclerSection.ViewHolder = ViewHolder(
        BannerRecyclerView.newInstance(
            parent,
            padding,
            middleLayer,
            style,
            promotionsId,
            analytics,
        ),
        callback,
    )

    inner class ViewHolder(
        private val bannerRecyclerView: BannerRecyclerView,
        private val callback: BannerViewListener,
    ) : BaseViewHolder(bannerRecyclerView) {
        override fun bind() {
            // Only the listener is set here; the banner content comes from what newInstance
            // received, so rebinding does not rebuild it.
            bannerRecyclerView.setListener(callback)
        }

        fun setInnerPadding(padding: Int) {
            // Replaces only the start side and keeps the title's top, end and bottom padding, e.g.
            // 16 on a title padded 8/4/8/4 gives 16/4/8/4.
            bannerRecyclerView.title.setPaddingRelative(
                padding,
                bannerRecyclerView.title.paddingTop,
                bannerRecyclerView.title.paddingEnd,
                bannerRecyclerView.title.paddingBottom,
            )
        }
    }
}
