/*
 * Supplies a single row holding a BannerView created from the section's initial state, style and
 * style id. bind passes the section id and listener to the view. On attach to the window, the
 * banner is started with the scroll time configured for styleId in the lobby repository, or with
 * the no-argument startUpdate when none is found. Saving state asks the banner to save its own
 * state.
 */
package com.bralevo.unified.main.promotion

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection
import com.bralevo.unified.view.bannerview.BannerView
import com.bralevo.unified.view.bannerview.BannerViewListener
import com.bralevo.unified.view.bannerview.state.BannerViewInitialState

/**
 * context is nullable but forced with !!, so constructing with null throws a NullPointerException.
 */
@StabilityInferred(parameters = 0)
class BannerSection(
    context: Context?,
    private val sectionId: String,
    private val styleId: String,
    val style: Style,
    private val middleLayer: IMiddleLayer,
    val padding: Int,
    val bannerViewInitialState: BannerViewInitialState,
    val analytics: Analytics,
    private val callback: BannerViewListener,
) : SingleRowSection<BannerSection.ViewHolder>(context!!) {
    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        BannerView.newInstance(
            parent, padding, bannerViewInitialState, middleLayer, style, styleId, analytics
        ),
        callback,
    )

    inner class ViewHolder(
        private val bannerView: BannerView,
        private val callback: BannerViewListener,
    ) : BaseViewHolder(bannerView) {
        override fun bind() {
            bannerView.bind(sectionId, callback)
        }

        // The banner keeps its own state; nothing is handed back to the recycler.
        override fun onSaveInstanceState(): Parcelable? {
            bannerView.onCustomSaveInstanceState()
            return null
        }

        override fun onViewAttachedToWindow() {
            // The style is looked up again on every attach, so a changed scroll time applies the
            // next time the row comes on screen. A missing style or null scrollTime falls through
            // to startUpdate().
            middleLayer.lobbyRepository.getStyles()[styleId]?.scrollTime?.let {
                bannerView.startUpdate(it.toInt())
            } ?: bannerView.startUpdate()
        }
    }
}
