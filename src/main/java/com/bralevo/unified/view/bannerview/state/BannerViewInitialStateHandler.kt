/*
 * Saves and restores the banner's title-bar visibility and its portrait and landscape content
 * heights through instance-state bundles. Saving finds the banner view from the adapter's
 * BannerSection and the recycler view's holder at that position. Restoring rebuilds
 * bannerViewInitialState, which the next save reads to carry over the height of the orientation
 * not shown.
 */
package com.bralevo.unified.view.bannerview.state

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.InstanceStateListener
import com.bralevo.unified.main.promotion.BannerSection
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.view.bannerview.BannerView

class BannerViewInitialStateHandler(private val recyclerView: RecyclerView,
                                    private val adapter: SectionableRecyclerAdapter) : InstanceStateListener {

    /**
     * Bundle.getInt returns 0 for a missing key, so a stored zero is read back as null, the same
     * as no saved value.
     */
    companion object {
        const val NO_SAVED_VALUE = 0
        const val TITLE_BAR_VISIBILITY = "TITLE_BAR_VISIBILITY"
        const val BANNER_INITIAL_HEIGHT = "BANNER_INITIAL_HEIGHT"
        const val BANNER_INITIAL_HEIGHT_LANDSCAPE = "BANNER_INITIAL_HEIGHT_LANDSCAPE"
    }

    var bannerViewInitialState = BannerViewInitialState(null, null)
        private set

    /**
     * Null when there is no banner section, when no holder is laid out at its position, when the
     * holder is not a BannerSection.ViewHolder, or when the item view is not a BannerView.
     */
    private fun getBannerView(): BannerView? =
            adapter.findSection(BannerSection::class)?.let {
                val position = adapter.getSectionPosition(it)
                return@let recyclerView.findViewHolderForAdapterPosition(position)
            }?.let {
                (it as? BannerSection.ViewHolder)?.itemView
            } as? BannerView

    override fun onRestoreInstanceState(savedState: Bundle) {
        val titleBarVisibility = savedState.getInt(TITLE_BAR_VISIBILITY)
        val initialHeight = savedState.getInt(BANNER_INITIAL_HEIGHT)
        val initialHeightLandscape = savedState.getInt(BANNER_INITIAL_HEIGHT_LANDSCAPE)
        bannerViewInitialState = BannerViewInitialState(
                if (titleBarVisibility == NO_SAVED_VALUE) null else titleBarVisibility,
                if (initialHeight == NO_SAVED_VALUE) null else initialHeight,
                if (initialHeightLandscape == NO_SAVED_VALUE) null else initialHeightLandscape
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val bannerView = getBannerView()

        // Save the state so that it can be used if the activity was killed and restored by the system.
        val titleBarVisibility = bannerView?.titleBar?.visibility ?: 0
        outState.putInt(TITLE_BAR_VISIBILITY, titleBarVisibility)

        val isLandscape = AndroidUtils.isLandscape(recyclerView.context)
        // Only the current orientation's height can be measured. The other height is copied from
        // the restored state, so a portrait height of 400 restored earlier is saved again while in
        // landscape and survives repeated rotations.
        if (isLandscape) {
            bannerViewInitialState.contentHeight?.let {
                outState.putInt(BANNER_INITIAL_HEIGHT, it)
            }
            val contentHeightLandscape = bannerView?.container?.height ?: 0
            outState.putInt(BANNER_INITIAL_HEIGHT_LANDSCAPE, contentHeightLandscape)
        } else {
            val contentHeight = bannerView?.container?.height ?: 0
            outState.putInt(BANNER_INITIAL_HEIGHT, contentHeight)
            bannerViewInitialState.contentHeightLandscape?.let {
                outState.putInt(BANNER_INITIAL_HEIGHT_LANDSCAPE, it)
            }
        }
    }
}
