/*
 * Base layout for a promotions banner section, whose subclasses supply the adapter, the rendering
 * of each promotion list and the selection handling. After inflation it looks up its child views,
 * and appendStyle fills in their text and styling. When attached, it sizes the container from
 * initialState, renews uiScope if needed and reloads promotions each time the user's login state
 * changes. Promotion lists come from middleLayer and are passed to update, and detaching cancels
 * that work. styleId, style, middleLayer and initialState must be assigned before the view is
 * attached, because onAttachedToWindow and loading read them.
 */
package com.bralevo.unified.view.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.promotions.PromotionsContent
import com.bralevo.middle.promotions.DataContainer
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.getNewUiScope
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyViewMargins
import com.bralevo.unified.view.bannerview.state.BannerViewInitialState

import kotlin.math.roundToInt
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@Suppress("LeakingThis")
abstract class BaseBannerView<A : RecyclerView.Adapter<out RecyclerView.ViewHolder>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), BannerViewListener {

    var isRunning = true
    var isLoginBefore = false
    /**
     * Only its emptiness is read here: an empty list makes a logged-out state still trigger a
     * load.
     */
    val banners = ArrayList<PromotionItem>()
    /**
     * Subtracted on both sides of the screen width when deriving the aspect-ratio height.
     */
    var parentPadding = 0
    lateinit var styleId: String
    lateinit var style: Style
    lateinit var middleLayer: IMiddleLayer
    var restoreContainer: DataContainer? = null
    var uiScope: CoroutineScope = getNewUiScope()
    var listener: BannerViewListener? = null

    private lateinit var moreButton: Button
    lateinit var title: TextView
    lateinit var container: ViewGroup
    lateinit var titleBar: View
    /**
     * Reading it before assignment throws IllegalStateException, so it must be set before the view
     * is attached.
     */
    var initialState: BannerViewInitialState by Delegates.notNull()
    private var loadBannerJob: Job? = null
    /**
     * Left blank, promotion lookups fall back to styleId.
     */
    var sectionId: String = ""
    lateinit var adapter: A


    /**
     * Needs onFinishInflate to have run and style to be set. If either style key is present, both
     * apply calls run, even with one of them null, and the title bar is hidden only when neither
     * key exists.
     */
    open fun appendStyle() {
        applyViewMargins(style)
        title.text = I18N.get("LOBBY_PROMOTION_SECTION_TITLE")
        moreButton.text = I18N.get("LOBBY_CATEGORY_BUTTON_MORE")
        moreButton.setOnClickListener { promotionsMoreButtonClicked() }

        val styleTitle = style.getStyleByKey("label:title")
        val buttonStyle = style.getStyleByKey("button:more_info")

        if (styleTitle != null || buttonStyle != null) {
            title.applyStyle(styleTitle)
            moreButton.applyButtonStyle(buttonStyle)
        } else {
            titleBar.visibility = GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        container = findViewById(R.id.banner_container)
        title = findViewById(R.id.promotionTitle)
        moreButton = findViewById(R.id.more)
        titleBar = findViewById(R.id.titleBar)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A null height from initialState keeps the container's existing layout height; the same
        // applies to the title bar visibility below.
        if (AndroidUtils.isLandscape(context)) {
            initialState.contentHeightLandscape?.also { container.layoutParams.height = it }
        } else {
            initialState.contentHeight?.also { container.layoutParams.height = it }
        }
        titleBar.visibility = initialState.titleBarVisibility ?: titleBar.visibility
        // Detaching cancels uiScope, so a view attached again needs a fresh scope before
        // loadPromotions can launch into it.
        if (!uiScope.isActive) {
            uiScope = getNewUiScope()
        }

        subscribeToBannerListUpdates()
    }

    fun subscribeToBannerListUpdates() {
        // Without a view-tree lifecycle owner nothing is subscribed and no promotions load.
        val lifecycleOwner: LifecycleOwner? = findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycleScope?.also {
            loadBannerJob = it.launch {
                // Collection restarts each time the owner reaches CREATED. distinctUntilChanged
                // passes the first value and then only changes, so emissions false, false, true
                // yield false then true. Each passed value loads if logged in or if banners is
                // empty.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    middleLayer.userService.userStateFlow.map {
                        it.isLoggedIn
                    }.distinctUntilChanged().collect {isLoggedIn ->
                        if (isLoggedIn || banners.isEmpty()) {
                            loadPromotions()
                        }
                    }
                }
            }
        }
    }

    abstract fun onCustomRestoreInstanceState()

    open fun getBannerViewType(): BannerViewType = BannerViewType.fromId(styleId)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling uiScope also stops every promotion collection that loadPromotions launched
        // into it.
        uiScope.cancel()
        middleLayer.promotions.stopRefresher()
        loadBannerJob.cancelSafely()
    }

    /**
     * Forwarded to the subclass rather than to listener; the two forwarding methods below do
     * nothing when listener is null.
     */
    override fun bannerSelected(promotionItem: PromotionItem) {
        fireBannerSelected(promotionItem)
    }

    override fun promotionsMoreButtonClicked() {
        listener?.promotionsMoreButtonClicked()
    }

    override fun onMoreInfoClicked(url: String) {
        listener?.onMoreInfoClicked(url)
    }

    abstract fun fireBannerSelected(promotionItem: PromotionItem)

    abstract fun update(promotions: List<PromotionItem>)

    fun loadPromotions() {
        // Banner promotions are used when sectionId is a key in the lobby's sections; otherwise
        // welcome promotions are queried by sectionId, or by styleId when sectionId is blank.
        val progressFlow = if (middleLayer.lobbyRepository.content.sectionsObject?.containsKey(sectionId) == true) {
            middleLayer.promotions.getBannerPromotions(styleId, style)
        } else {
            middleLayer.promotions.getWelcomePromotions(if (sectionId.isBlank()) styleId else sectionId, style)
        }
        // flowOn moves only the upstream to IO; update runs in uiScope. The try/catch logs a
        // failing update without ending the collection, while catch logs upstream errors.
        progressFlow.flowOn(Dispatchers.IO)
                .onEach {
                    try {
                        update(it)
                    } catch (th: Throwable) {
                        Logger.e(th)
                    }
                }
                .onCompletion {}
                .catch { Logger.e(it) }
                .launchIn(uiScope)
    }

    fun calculateHeight(): Int {
        // A configured aspect-ratio height wins when positive; otherwise the height falls back by
        // banner type, and any unlisted type gives 0.
        val calculatedHeight = generateAspectHeight().takeIf { it > 0 }
        return calculatedHeight ?: when (getBannerViewType()) {
            BannerViewType.Promotion1 -> context.resources.getDimensionPixelOffset(R.dimen.main_screen_promotions3_banner_height)
            BannerViewType.Promotion2 -> context.resources.getDimensionPixelOffset(R.dimen.main_screen_promotions_banner_section_height)
            BannerViewType.Promotion3 -> (AndroidUtils.screenWidth / AndroidUtils.getFloatResourceValue(resources, R.dimen.main_screen_promotions_banner_aspect_ratio)).roundToInt()
            else -> 0
        }
    }

    fun generateAspectHeight(): Int {
        var aspectRatio = 0f
        findConfigById().also { content ->
            aspectRatio = if (AndroidUtils.isLandscape(context)) {
                content.aspectHeightLandscape.takeIf { it > 0 }?.let { height ->
                    content.aspectWidthLandscape.takeIf { it > 0 }?.let { width -> width.toFloat() / height }
                } ?: 0f
            } else {
                content.aspectWidthPortrait.takeIf { it > 0 }?.let { width ->
                    content.aspectHeightPortrait.takeIf { it > 0 }?.let { height -> width.toFloat() / height }
                } ?: 0f
            }
        }

        return (if (aspectRatio > 0f) ((AndroidUtils.screenWidth - parentPadding * 2) / aspectRatio) else 0f).roundToInt()
    }

    fun findConfigById(): PromotionsContent {
        val configsList = middleLayer.repository.configs.welcomePromotionsConfig.promotionSectionsList
        // Takes the first section config whose id matches either sectionId or styleId, else the
        // general promotionsContent.
        return configsList.firstOrNull { it.id == sectionId || it.id == styleId }
                ?: middleLayer.repository.configs.promotionsContent
    }
}
