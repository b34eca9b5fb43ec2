/*
 * Shows promotion banners in a looping ViewPager2 that advances by itself on a timer, with a page
 * indicator, previous/next arrows and a play/pause button. newInstance inflates and configures the
 * view hidden, and update is the entry point: it fills banners, builds the pager on the first
 * non-empty call and refreshes it on later calls. Auto-advance is one Runnable that reposts itself
 * on updateHandler while isRunning is true. stopUpdate and startUpdate cancel and re-arm it, and
 * touches, arrows and the play button go through them. Running state and position are kept in the
 * middle layer's promotionCashMap under sectionId, and dropped when the login state changes.
 */
package com.bralevo.unified.view.bannerview

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.promotions.DataContainer
import com.bralevo.unified.R
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.setAccessibilityDelegateClassName
import com.bralevo.unified.view.bannerview.state.BannerViewInitialState
import com.bralevo.unified.view.cycledviewpager.CycledViewPager2Adapter
import com.bralevo.unified.view.cycledviewpager.CycledViewPagerFactory
import com.bralevo.unified.view.cycledviewpager.PageAdapter

class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseBannerView<CycledViewPager2Adapter>(context, attrs), BannerViewListener {

    companion object {
        /**
         * The view stays GONE until update receives a non-empty list. The login state is recorded
         * here so that checkUserActionLogOut can later detect a login or logout.
         */
        fun newInstance(parent: ViewGroup,
                        parentPadding: Int,
                        initialState: BannerViewInitialState,
                        middleLayer: IMiddleLayer,
                        style: Style,
                        styleId: String,
                        analytics: Analytics): BannerView {
            val view = LayoutInflater.from(
                parent.context
            ).inflate(R.layout.banner, parent, false) as BannerView
            view.parentPadding = parentPadding
            view.initialState = initialState
            view.style = style
            view.styleId = styleId
            view.middleLayer = middleLayer
            view.analytics = analytics
            view.visibility = View.GONE
            view.isLoginBefore = view.isLogin()
            return view
        }

        /**
         * Auto-advance interval in milliseconds, so 6000 moves one page every 6 seconds.
         */
        const val DEFAULT_UPDATE_RATE = 6000
        /**
         * Keys passed to style.getStyleByKey to find the sub-styles for the indicator, the arrows
         * and the play/pause button.
         */
        const val PAGE_CONTROL_STYLE = "page_control:page_control_"
        const val PREVIOUS_BUTTON_STYLE = "button:previous"
        const val NEXT_BUTTON_STYLE = "button:next"
        const val STYLE_PLAY_BUTTON = "button:play_pause"
        /**
         * Values written into the {clicked_element} placeholder of the banner_click event.
         */
        const val CLICKED_ELEMENT_BANNER = "banner"
        const val CLICKED_ELEMENT_PLAY_PAUSE = "play_pause"
    }

    lateinit var bannersIndicator: IndicatorView
        private set
    lateinit var previousImageView: ImageView
        private set
    val updateHandler = Handler()
    /**
     * Interval in milliseconds. It is read each time the runnable is posted, so a change applies
     * from the next post.
     */
    var updateRate = DEFAULT_UPDATE_RATE
    lateinit var nextImageView: ImageView
        private set
    private lateinit var stopScrollContainer: FrameLayout
    lateinit var btStopScroll: ImageView
        private set
    lateinit var pager: ViewPager2
        private set
    var analytics: Analytics? = null
    /**
     * True when the last update had at least one promotion. It gates the page-shown analytics and
     * the pager's visibility.
     */
    var hadPromotions = false
    /**
     * Pager position saved by stopUpdate, which startUpdate moves back to. A value of -1 means
     * there is nothing to return to.
     */
    var lastSelected = -1
    /**
     * Moves one page forward, which the cycled adapter lets wrap. It reposts itself only while
     * isRunning is true, so pausing just lets the chain end after the current run.
     */
    val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            if (::pager.isInitialized) {
                if (adapter.itemCount > 1) pager.currentItem = pager.currentItem + 1
            }
            if (isRunning) updateHandler.postDelayed(this, updateRate.toLong())
            checkBtRun()
        }
    }

    /**
     * Re-arms the timer before stepping, so a manual step is followed by a full interval before
     * the next automatic one.
     */
    val previousNextClickListener = OnClickListener { v ->
        updateHandler.removeCallbacks(updateRunnable)
        if (isRunning) updateHandler.postDelayed(updateRunnable, updateRate.toLong())
        checkBtRun()
        when (v.id) {
            R.id.previous_imageview -> pager.currentItem = pager.currentItem - 1
            R.id.next_imageview -> pager.currentItem = pager.currentItem + 1
        }
    }

    fun startUpdate() {
        if (lastSelected >= 0) {
            if (::pager.isInitialized) {
                // The pager moves only when it is not already on lastSelected, so onPageSelected
                // runs for a real page change and the indicator and analytics follow the
                // restored page.
                if (pager.currentItem != lastSelected) pager.currentItem = lastSelected
            }
        }
        // Any pending run is removed first. Otherwise two chains would be queued and the pager
        // would advance twice per interval.
        updateHandler.removeCallbacks(updateRunnable)
        if (isRunning) updateHandler.postDelayed(updateRunnable, updateRate.toLong())
        checkBtRun()
    }

    fun startUpdate(seconds: Int) {
        // Converts seconds to milliseconds; for example, 5 gives 5000.
        updateRate = seconds * 1000
        startUpdate()
    }

    private fun checkUserActionLogOut() { //user login or logout
        if (isLoginBefore != isLogin()) {
            isLoginBefore = isLogin()
            //remove earlier preserver container for indicator
            middleLayer.promotions.promotionCashMap.remove(sectionId)
        }
    }

    /**
     * initViewPager must run first, because appendStyle reaches initBtStopScroll, which reads the
     * adapter and pager that initViewPager creates.
     */
    private fun initBanner() {
        initViewPager()
        appendStyle()
        // A new pager already opens on position 1, the first real page (CycledViewPagerFactory)
        if (restoreContainer == null) {
            lastSelected = -1
        } else setDataFromRestore()
    }

    private fun isLogin(): Boolean = middleLayer.userService.userState.isLoggedIn

    /**
     * Refreshes controls for a new banner list on an existing pager. Without preserved state it
     * jumps to position 1, the first real page, without animation. The final notifyDataSetChanged
     * makes the pages redraw the new banners.
     */
    private fun reInitBanner() {
        stopUpdate()

        // A single banner never scrolls automatically
        if (banners.size <= 1) isRunning = false
        setUpPreviousNextButton(style)
        setDataToIndicator()
        initBtStopScroll(style.getStyleByKey(STYLE_PLAY_BUTTON))
        startUpdate()

        if (restoreContainer == null) {
            lastSelected = -1
            pager.setCurrentItem(1, false)
        } else setDataFromRestore()

        pager.adapter?.notifyDataSetChanged()
    }

    /**
     * Both arrows appear only when both styles exist and are visible and there is more than one
     * page. A click listener is attached only to a visible arrow and cleared otherwise.
     */
    private fun setUpPreviousNextButton(style: Style) {
        val previous = style.getStyleByKey(PREVIOUS_BUTTON_STYLE)
        val next = style.getStyleByKey(NEXT_BUTTON_STYLE)
        if (previous != null && previous.isVisible && next != null && next.isVisible) {
            val previousDisabled = adapter.adapter.pageCount <= 1
            previousImageView.visibility = if (previousDisabled) View.GONE else View.VISIBLE
            nextImageView.visibility = if (previousDisabled) View.GONE else View.VISIBLE
        } else {
            previousImageView.visibility = View.GONE
            nextImageView.visibility = View.GONE
        }
        previousImageView.setOnClickListener(if (previousImageView.visibility == View.VISIBLE) previousNextClickListener else null)
        nextImageView.setOnClickListener(if (nextImageView.visibility == View.VISIBLE) previousNextClickListener else null)
    }

    public override fun appendStyle() {
        super.appendStyle()
        initBtStopScroll(style.getStyleByKey(STYLE_PLAY_BUTTON))
    }

    /**
     * Maps the style's pageControlPositionType to a gravity. For example, "top_center" gives
     * TOP|CENTER_HORIZONTAL. A null style or an unrecognised value falls back to bottom-end.
     */
    fun applyGravity(layoutParams: FrameLayout.LayoutParams, style: Style?) {
        val gravity: Int
        gravity = when (style?.pageControlPositionType) {
            "top_left" -> Gravity.TOP or Gravity.START
            "top_center" -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            "top_right" -> Gravity.TOP or Gravity.END
            "bottom_left" -> Gravity.BOTTOM or Gravity.START
            "bottom_center" -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> Gravity.BOTTOM or Gravity.END
        }
        layoutParams.gravity = gravity
    }

    /**
     * Sends a banner_click event with the element, the slide order, the resolved image URL and the
     * banner name. Nothing is sent while analytics is null.
     */
    fun bannerClick(elementType: String?, banner: PromotionItem, selectedPosition: Int) {
        val img = ImageHandlerContainer.instance?.resolveImageUrlNoDpi(banner.image)
        val fullURI = Uri.parse(img).toString()
        if(null != analytics) {
            val event = Events.just("banner_click")
            event.withPlaceholder("{clicked_element}", elementType)
            event.withPlaceholder("{slide_order}", selectedPosition.toString())
            event.withPlaceholder("{image_url}", fullURI)
            event.withPlaceholder("{banner_name}", banner.name)
            analytics!!.sendEvent(event)
        }
    }

    /**
     * sectionId is the key under which state is saved to and read from promotionCashMap, so it
     * must be set before update or a save.
     */
    fun bind(sectionId: String, callback: BannerViewListener) {
        this.sectionId = sectionId
        this.listener = callback
    }

    /**
     * The button's selected state mirrors isRunning. The content description names the action a
     * tap would take: pause while running, play while stopped.
     */
    fun checkBtRun() {
        btStopScroll.isSelected = isRunning
        if (btStopScroll.isSelected) {
            stopScrollContainer.contentDescription = I18N.get("ACCESSIBILITY_PAUSE_CAROUSEL")
        } else {
            stopScrollContainer.contentDescription = I18N.get("ACCESSIBILITY_PLAY_CAROUSEL")
        }
    }

    override fun fireBannerSelected(promotionItem: PromotionItem) {
        // The pager position is mapped to the real banner index before logging, so the slide order
        // ignores the cycling positions.
        bannerClick(CLICKED_ELEMENT_BANNER, promotionItem, adapter.toRealPosition(pager.currentItem))
        if (listener != null) (listener as BannerViewListener).bannerSelected(promotionItem)
    }

    /**
     * Builds the inner page adapter over banners. initViewPager wraps it in
     * CycledViewPager2Adapter, and adapter.adapter.pageCount counts the real pages.
     */
    fun getAdapter(type: BannerViewType): PageAdapter {
        return BannersViewAdapter(banners, this, type, style, middleLayer)
    }

    fun initBtStopScroll(buttonStyle: Style?) {
        val showPause = middleLayer.repository.configs.licenseeSettings.isShowPauseButton
        // Shown only with a style, several pages and the licensee setting enabled
        stopScrollContainer.visibility = if (buttonStyle != null && adapter.adapter.pageCount > 1 && showPause) View.VISIBLE else View.GONE
        btStopScroll.applyButtonStyle(buttonStyle)
        stopScrollContainer.setAccessibilityDelegateClassName()
        // A tap while running cancels the pending advance. A tap while paused schedules one after
        // a full interval. Only then is isRunning flipped and the button synced.
        stopScrollContainer.setOnClickListener {
            bannerClick(CLICKED_ELEMENT_PLAY_PAUSE,
                    banners[adapter.toRealPosition(pager.currentItem)],
                    adapter.toRealPosition(pager.currentItem))
            if (btStopScroll.isSelected) {
                updateHandler.removeCallbacks(updateRunnable)
            } else {
                updateHandler.removeCallbacks(updateRunnable)
                updateHandler.postDelayed(updateRunnable, updateRate.toLong())
            }
            isRunning = !isRunning
            checkBtRun()
            if (isRunning) {
                // ViewPager2's first child is its internal RecyclerView. The focus event is sent
                // to the current page's item view so accessibility services announce it on resume.
                val child = pager.getChildAt(0) as RecyclerView
                val viewHolder = child.findViewHolderForAdapterPosition(pager.currentItem)
                val view = viewHolder?.itemView
                view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    fun initIndicator() {
        val type = BannerViewType.fromId(styleId)
        val indicatorParams = bannersIndicator.layoutParams as FrameLayout.LayoutParams
        val style = style.getStyleByKey(PAGE_CONTROL_STYLE)
        // Promotion4 keeps the gravity already in the layout; the other types get a fixed default.
        // applyGravity then sets the gravity from the page-control style.
        val gravity = when (type) {
            BannerViewType.Promotion1, BannerViewType.Promotion3 -> Gravity.BOTTOM or Gravity.END
            BannerViewType.Promotion2 -> Gravity.CENTER_VERTICAL or Gravity.END
            BannerViewType.Promotion4 -> indicatorParams.gravity
        }
        indicatorParams.gravity = gravity
        bannersIndicator.style = style
        applyGravity(indicatorParams, style)
    }

    fun initViewPager() {
        initIndicator()
        val height = calculateHeight()
        val pagerFactory = CycledViewPagerFactory()
        adapter = CycledViewPager2Adapter(getAdapter(getBannerViewType()),
                banners, this, getBannerViewType(),
                style, middleLayer)
        pager = pagerFactory.viewPager(context, adapter)
        (pager.getChildAt(0) as? RecyclerView)?.isNestedScrollingEnabled = false
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Logs promotion_banner_showed for the real banner index, adding the gameId for
            // LaunchGame actions. The indicator is moved only when it is shown.
            override fun onPageSelected(position: Int) {
                if (hadPromotions) {
                    val index = adapter.toRealPosition(position)
                    val event = Events.just("promotion_banner_showed")
                    val item = banners[index]
                    if (item.action == ActionType.LaunchGame) {
                        event.withPlaceholder("{gameId}", item.actionData!!.gameId)
                    }
                    analytics?.sendEvent(event)
                    if (bannersIndicator.visibility == View.VISIBLE) {
                        bannersIndicator.setSelected(index)
                    }
                }
            }
        })
        pager.visibility = if (hadPromotions) View.VISIBLE else View.GONE
        val previousStyle = style.getStyleByKey(PREVIOUS_BUTTON_STYLE)
        previousImageView.applyButtonStyle(previousStyle)
        val nextStyle = style.getStyleByKey(NEXT_BUTTON_STYLE)
        nextImageView.applyButtonStyle(nextStyle)
        setUpPreviousNextButton(style)
        setDataToIndicator()
        // The pager gets the height from calculateHeight and a top margin from
        // R.dimen.banner_margin_top.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.banner_margin_top), 0, 0)
        container.addView(pager, layoutParams)
    }

    /**
     * Takes the preserved entry for sectionId, if any, restoring the running flag and keeping the
     * container for setDataFromRestore.
     */
    override fun onCustomRestoreInstanceState() {
        val preserved = middleLayer.promotions.promotionCashMap[sectionId]
        if (null != preserved) {
            isRunning = preserved.isScrollEnable
            this.restoreContainer = preserved
        }
    }

    /**
     * Saves the running flag, the raw pager position (0 before a pager exists) and the login state
     * into promotionCashMap. It returns null, so nothing goes into the framework's saved state.
     */
    fun onCustomSaveInstanceState() : Parcelable? {
        val currentSelected = if (::pager.isInitialized) pager.currentItem else 0
        middleLayer.promotions.promotionCashMap[sectionId] = DataContainer(this.isRunning, currentSelected, isLogin())
        return null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so the handler does not keep advancing a detached pager.
        stopUpdate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bannersIndicator = findViewById(R.id.bannersIndicator)
        previousImageView = findViewById(R.id.previous_imageview)
        nextImageView = findViewById(R.id.next_imageview)
        stopScrollContainer = findViewById(R.id.stop_scroll_container)
        btStopScroll = findViewById(R.id.bt_stop_scroll)
    }

    /**
     * Pauses auto-advance while a finger is down and resumes on release or cancel. It returns the
     * super result, so the pager still receives the gesture.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startUpdate()
            MotionEvent.ACTION_DOWN -> stopUpdate()
        }
        return super.onInterceptTouchEvent(event)
    }

    fun setDataFromRestore() {
        // Cancels any queued advance when restored as paused. The saved position is applied only
        // if the login state matches the one it was saved with.
        if (!isRunning) updateHandler.removeCallbacks(updateRunnable)
        checkBtRun()
        restoreContainer?.also { container ->
            if (isLogin() == container.isLogin) {
                pager.setCurrentItem(container.lastVisibleItem, false)
            }
        }
    }

    fun setDataToIndicator() {
        bannersIndicator.visibility = if (adapter.adapter.pageCount <= 1) View.GONE else View.VISIBLE
        bannersIndicator.setBannersCount(adapter.adapter.pageCount)
        // Position 1 is the first real page, so the indicator index is the position minus one; for
        // example, position 3 selects dot 2.
        bannersIndicator.setSelected(pager.currentItem - 1)
    }

    fun stopUpdate() {
        // Records the position before cancelling, so startUpdate can return to it.
        if (::pager.isInitialized) lastSelected = pager.currentItem
        updateHandler.removeCallbacks(updateRunnable)
        checkBtRun()
    }

    override fun update(promotions: List<PromotionItem>) {
        // Order matters here. A login change first drops the preserved entry, so the restore on
        // the next line finds nothing.
        checkUserActionLogOut()
        onCustomRestoreInstanceState()
        val empty = promotions.isEmpty()
        hadPromotions = !empty
        banners.clear()
        if (!empty) banners.addAll(promotions)
        // Height 0 with GONE keeps an empty banner from taking space.
        layoutParams?.height = if (!empty) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        if (!empty) {
            visibility = View.VISIBLE
            if (!::pager.isInitialized)  initBanner() else reInitBanner()
            container.visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            // With no promotions, the existing pager is told the list changed so it drops its
            // pages, and the timer is stopped.
            if (::pager.isInitialized) pager.adapter?.notifyDataSetChanged()
            stopUpdate()
            container.visibility = View.GONE
        }
    }
}
