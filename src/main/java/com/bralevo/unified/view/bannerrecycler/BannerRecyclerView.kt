/*
 * Shows a titled row of promotion banners that scrolls sideways. newInstance inflates it and sets
 * the middle layer, style, promotions id and analytics; these lateinit fields must be set before
 * attach, because onAttachedToWindow reads them. Each attach collects the welcome promotions on
 * the main thread and puts in a new adapter for every list emitted, and detach cancels that
 * collection. Banner and "more" taps go to the listener.
 */
package com.bralevo.unified.view.bannerrecycler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.view.bannerview.BannerItemView
import com.bralevo.unified.view.bannerview.BannerViewListener
import com.bralevo.unified.view.bannerview.BannerViewType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A titled row of promotion banners scrolled sideways, with a "more" button; the banners are the
 * welcome promotions of its section.
 */
class BannerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    lateinit var title: TextView
        private set
    private lateinit var more: Button
    private lateinit var bannerContainer: FrameLayout
    /**
     * Created in code, not inflated; onFinishInflate adds it into bannerContainer.
     */
    private val recyclerView = RecyclerView(context)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later collections can
     * still be launched in it.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var listener: BannerViewListener? = null
    private lateinit var middleLayer: IMiddleLayer
    private lateinit var style: Style
    private lateinit var analytics: Analytics
    private var promotionsId: String = ""

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.promotionTitle)
        more = findViewById(R.id.more)
        bannerContainer = findViewById(R.id.banner_container)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bannerContainer.addView(recyclerView)
        more.setOnClickListener { listener?.promotionsMoreButtonClicked() }
    }

    fun setListener(listener: BannerViewListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A style without text leaves the title empty; the style's text is a key translated
        // through I18N.
        title.text = style.text?.let { I18N.get(it) }
        more.text = I18N.get("LOBBY_MORE")
        // Each emitted list replaces the adapter as a whole; catch swallows errors, so a failed
        // load keeps the previous banners, or none.
        middleLayer.promotions.getWelcomePromotions(promotionsId, style)
            .onEach { recyclerView.adapter = BannersAdapter(it) }
            .catch { }
            .launchIn(uiScope)
    }

    override fun onDetachedFromWindow() {
        // Cancels only the running collection, not the scope itself, so the next attach can launch
        // a new one.
        uiScope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * Adapter over one fixed list of promotions; a new list means a new adapter rather than a
     * change notification.
     */
    private inner class BannersAdapter(private val banners: List<PromotionItem>) :
        RecyclerView.Adapter<BannersAdapter.Holder>() {

        inner class Holder(val view: BannerItemView) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = banners.size

        /**
         * Every holder uses the Promotion1 banner layout with the row's style, whatever the
         * section's type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(BannerItemView.newInstance(parent.context, parent, BannerViewType.Promotion1, style, middleLayer))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val banner = banners[position]
            holder.view.update(banner)
            // The listener field is read at tap time, so taps reach whichever listener the row
            // holds by then; banner taps also send promotion_banner_clicked.
            holder.view.bannerClickListener = object : BannerViewListener {
                override fun bannerSelected(promotionItem: PromotionItem) {
                    analytics.sendEvent(Events.just("promotion_banner_clicked"))
                    listener?.bannerSelected(promotionItem)
                }

                override fun promotionsMoreButtonClicked() {
                    listener?.promotionsMoreButtonClicked()
                }

                override fun onMoreInfoClicked(url: String) {
                    listener?.onMoreInfoClicked(url)
                }
            }
        }
    }

    companion object {
        /**
         * Inflates without attaching to parent, so the caller adds the row; the layout's root must
         * be a BannerRecyclerView or the cast fails.
         */
        fun newInstance(
            parent: ViewGroup,
            padding: Int,
            middleLayer: IMiddleLayer,
            style: Style,
            promotionsId: String,
            analytics: Analytics,
        ): BannerRecyclerView =
            (LayoutInflater.from(parent.context).inflate(R.layout.banner_recycler, parent, false) as BannerRecyclerView).apply {
                this.middleLayer = middleLayer
                this.style = style
                this.promotionsId = promotionsId
                this.analytics = analytics
                // Only the side padding is replaced; the layout's top and bottom padding stay.
                setPadding(padding, paddingTop, padding, paddingBottom)
            }
    }
}
