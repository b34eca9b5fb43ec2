package com.bralevo.unified.view.bannerview

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.view.cycledviewpager.PageAdapter

/**
 * Banners adapter.
 * Used for banner view pager.
 *
 * @param banners list of banners.
 * @param listener banner view click listener.
 * @param style style applied to views
 */
class BannersViewAdapter(private val banners: List<PromotionItem>,
                         private val listener: BannerViewListener,
                         private val viewType: BannerViewType,
                         private val style: Style,
                         private val middleLayer: IMiddleLayer) :
        PageAdapter {

    override fun pageShowed(index: Int) {
    }

    /**
     * Index must be within 0 until banners.size. Each call builds a new view bound to that banner
     * and the shared click listener.
     */
    override fun createPage(context: Context, parent: ViewGroup, index: Int): View {
        val bannerItem = BannerItemView.newInstance(context, parent, viewType, style, middleLayer)
        bannerItem.update(banners[index])
        bannerItem.bannerClickListener = listener
        return bannerItem
    }

    /**
     * An empty banner list gives zero pages.
     */
    override fun getPageCount(): Int = banners.size
}
