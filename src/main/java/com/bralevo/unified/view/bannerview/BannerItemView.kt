/*
 * Binds one promotion to a banner view and keeps it in sync with downloads and player tags.
 * newInstance inflates one of three layouts, and sets style and middleLayer. onFinishInflate finds
 * the child views, and update(bannerInfo) fills them: it loads the image with analytics on the
 * result, applies the styles and texts, and sets up progress for OpenApp promotions whose app is
 * not installed. Download callbacks arrive through downloadServiceListener and are moved onto
 * uiScope. Tag changes are collected into playerTagsJob, started by update or on reattach and
 * cancelled on detach. update must run before any click, since bannerInfo starts unset.
 */
package com.bralevo.unified.view.bannerview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.downloadmanager.DownloadService
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import com.bralevo.unified.utils.coroutines.getNewUiScope
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyGameIconBackgroundColor
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.view.ProgressViewWithAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CancellationException

/**
 * Acts as its own click listener for both the action button and the clickable area, and offers
 * recycle() so the loaded image can be released.
 */
internal class BannerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs), View.OnClickListener, GlideImageProvider.RecyclableView {
    /**
     * Set by newInstance right after inflation, so it cannot be read in onFinishInflate, which
     * does not touch it.
     */
    lateinit var middleLayer: IMiddleLayer
    lateinit var style: Style
    /**
     * Download callbacks and analytics events are launched on this scope before they touch views.
     */
    private val uiScope = getNewUiScope()
    /**
     * Null means no tag collector is running; onAttachedToWindow relies on this to know when to
     * start one again.
     */
    private var playerTagsJob: Job? = null

    private lateinit var progressView: ProgressViewWithAnimation
    private lateinit var image: ImageView
    private lateinit var actionBtn: AppCompatButton
    private lateinit var background: ImageView
    lateinit var promotionName: TextView
    /**
     * Nullable and only used with ?., so a layout without background_label still binds.
     */
    private var backgroundLabel: TextView? = null
    private lateinit var moreInfo: TextView
    private lateinit var separator: View
    /**
     * Set only by update; onAttachedToWindow checks isInitialized before reading it.
     */
    private lateinit var bannerInfo: PromotionItem
    lateinit var bannerClickListener: BannerViewListener
    private lateinit var clickableArea: View
    private lateinit var optInLabel: TextView

    /**
     * Assigned in update only for an OpenApp promotion whose app is missing; the listener and
     * onDownloadStateChanged compare against and read this item.
     */
    private lateinit var downloadItem: DownloadItem
    /**
     * Each callback ignores items not equal to downloadItem. onProgress reads the percentage on
     * the calling thread, so the coroutine applies the value from that moment.
     */
    private var downloadServiceListener: DownloadService.DownloadServiceListener =
        object : DownloadService.DownloadServiceListener {
        override fun onProgress(item: DownloadItem) {
            Logger.d("On progress item = ${item.id}")
            if (item == downloadItem) {
                val progressPercentage = item.progressPercentage
                uiScope.launch {
                    progressView.progress = progressPercentage
                }
            }
        }

        override fun onFailed(item: DownloadItem, t: Exception?) {
            Logger.e("onFailed item = ${item.id} error = ${t}")
            if (item == downloadItem) uiScope.launch { onDownloadStateChanged(item.state) }
        }

        override fun stateChanged(item: DownloadItem) {
            Logger.d("State changed item = ${item.id} state = ${item.state}")
            if (item == downloadItem) uiScope.launch { onDownloadStateChanged(item.state) }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the label keeps its space in the layout whether shown or not.
     */
    fun setOptInLabelVisibility() {
        val userInfo = middleLayer.repository.userInfo
        optInLabel.visibility = if (userInfo.hasTag(bannerInfo.optInPlayerTag)) VISIBLE else INVISIBLE
    }

    override fun onClick(v: View) {
        bannerClickListener.bannerSelected(bannerInfo)
    }

    /**
     * The isInitialized check skips a view attached before its first update, where
     * setOptInLabelVisibility would read bannerInfo while it is still unset.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached again without a new update: the collector cancelled on detach starts again
        if (playerTagsJob == null && ::bannerInfo.isInitialized) {
            setOptInLabelVisibility()
            subscribeToPlayerTags()
        }
    }

    /**
     * Removing the listener and clearing the job here pairs with update and onAttachedToWindow,
     * which add them again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DownloadManager.get().removeListener(downloadServiceListener)
        playerTagsJob?.cancel()
        playerTagsJob = null
    }

    /**
     * Downloaded and default both hide the progress bar, and paused and downloading both show it,
     * so the state shows only in the progress value.
     */
    private fun switchToDownloaded() {
        progressView.visibility = GONE
    }

    private fun switchToDownloading() {
        progressView.visibility = VISIBLE
    }

    fun switchToPaused() {
        progressView.visibility = VISIBLE
    }

    fun switchToDefault() {
        progressView.visibility = GONE
    }

    /**
     * Updates the progress view according to the state of the download item.
     */
    fun onDownloadStateChanged(state: DownloadItem.State) {
        // Read once from the bound item, not from the state argument; Downloading, InQueue and
        // Paused all show this value.
        val progressPercentage = downloadItem.progressPercentage

        when (state) {
            DownloadItem.State.Downloading -> {
                switchToDownloading()
                progressView.progress = progressPercentage
            }
            DownloadItem.State.Downloaded -> {
                // A finished download selects the banner as a click would, so the listener can go
                // on to open the app.
                bannerClickListener.bannerSelected(bannerInfo)
                switchToDefault()
            }
            DownloadItem.State.InQueue -> {
                // Example: an InQueue item at 40% shows the bar at 40 on Wi-Fi and hides it on any
                // other connection.
                if (AndroidUtils.hasWiFiConnection(context)) {
                    switchToPaused()
                    progressView.progress = progressPercentage
                } else {
                    switchToDefault()
                }
            }
            DownloadItem.State.Paused -> {
                switchToPaused()
                progressView.progress = progressPercentage
            }
            else -> {
                switchToDefault()
            }
        }
    }

    companion object {
        /**
         * Keys passed to style.getStyleByKey in update.
         */
        const val JOIN_NOW = "button:join_now"
        const val MORE_INFO = "label:more_info"
        const val OPT_IN = "label:opt_in"
        const val PROMOTION_NAME = "promotion_name"

        fun newInstance(
            context: Context,
            parent: ViewGroup,
            viewType: BannerViewType,
            style: Style,
            middleLayer: IMiddleLayer,
        ): BannerItemView {
            // Promotion3 and Promotion4 have their own layouts, and every other type uses
            // view_banner_item.
            val layout = when (viewType) {
                BannerViewType.Promotion3 -> R.layout.view_banner_item_3
                BannerViewType.Promotion4 -> R.layout.view_banner_item_with_popup
                else -> R.layout.view_banner_item
            }

            val view = LayoutInflater.from(context).inflate(layout, parent, false)
            // The root of each of these layouts must be a BannerItemView for this cast to succeed.
            return (view as BannerItemView).apply {
                this.style = style
                this.middleLayer = middleLayer
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressView = findViewById(R.id.view_game_progress)
        image = findViewById(R.id.promotion_image)
        actionBtn = findViewById(R.id.action_button)
        // Default label; update replaces it with the promotion's action text or hides the button.
        actionBtn.text = I18N.get("LOBBY_PROMOTION_ACTION_BUTTON_TEXT_JOIN_NOW")
        actionBtn.setOnClickListener(this)
        background = findViewById(R.id.placeholder_background)
        clickableArea = findViewById(R.id.clickable_area)
        clickableArea.setOnClickListener(this)
        promotionName = findViewById(R.id.promotion_name)
        backgroundLabel = findViewById(R.id.background_label)
        moreInfo = findViewById(R.id.more_info)
        separator = findViewById(R.id.separator)
        optInLabel = findViewById(R.id.opt_in_text)
    }

    override fun recycle() {
        // Lets the image loader release the image of a view that is being reused.
        GlideImageProvider().recycleImage(image)
    }

    fun update(bannerInfo: PromotionItem) {
        this.bannerInfo = bannerInfo
        val instance = ImageHandlerContainer.instance
        // The URL is resolved through ImageHandlerContainer before parsing.
        val uri = Uri.parse(instance?.resolveImageUrlNoDpi(bannerInfo.image))
        // The placeholder shows until the image is ready; onResourceReady hides it.
        AndroidUtils.setPlaceholder(background, middleLayer.repository.configs.layoutInfo.placeholderImage)
        background.visibility = VISIBLE
        val placeholderBgColor = middleLayer.repository.configs.layoutInfo.placeholderBgColor
        background.applyGameIconBackgroundColor(null, placeholderBgColor, ImageHandlerContainer.instance?.defColor)
        val builder = GlideImageProvider.ImageLoaderBuilder.forView(image)
        builder.uri = uri!!
        // The style's corner radius is in dp and is converted to pixels for the rounded image.
        builder.radius = AndroidUtils.dpToPixels(context, style.cornerRadius!!)
        builder.listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                // Resolves the image host to an IP on the IO dispatcher, then sends a failure
                // event with the error message, host and IP. A cancellation is logged at debug
                // level and any other error at error level.
                uiScope.launch {
                    try {
                        val targetHost = uri.host
                        val targetIp = withContext(Dispatchers.IO + SupervisorJob()) {
                            AndroidUtils.getIpAddress(targetHost)
                        }
                        middleLayer.analytics.sendEvent(
                            Events.just("lobby_banner_display_failure").apply {
                                withPlaceholder("{details}", e!!.message)
                                withPlaceholder("{targetHost}", targetHost)
                                withPlaceholder("{targetIp}", targetIp)
                            }
                        )
                    } catch (t: Throwable) {
                        if (t is CancellationException) {
                            Logger.d("Cancellation of ${Thread.currentThread().stackTrace[2]}: $t")
                        } else {
                            Logger.e(t.toString())
                        }
                    }
                }
                // Returning false lets Glide go on with its own failure handling of the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // Hidden for any data source, including the memory and disk cache.
                background.visibility = GONE
                // Only a network fetch sends the success event, so cached loads do not repeat it.
                if (DataSource.REMOTE == dataSource) {
                    uiScope.launch {
                        try {
                            val targetHost = uri.host
                            val targetIp = withContext(Dispatchers.IO + SupervisorJob()) {
                                AndroidUtils.getIpAddress(targetHost)
                            }
                            middleLayer.analytics.sendEvent(
                                Events.just("lobby_banner_display_success").apply {
                                    withPlaceholder("{targetHost}", targetHost)
                                    withPlaceholder("{targetIp}", targetIp)
                                }
                            )
                        } catch (t: Throwable) {
                            if (t is CancellationException) {
                                Logger.d("Cancellation of ${Thread.currentThread().stackTrace[2]}: $t")
                            } else {
                                Logger.e(t.toString())
                            }
                        }
                    }
                }
                // Returning false lets Glide set the drawable on the image view.
                return false
            }
        }
        builder.build()
        promotionName!!.text = I18N.get(bannerInfo.name)
        applyBasicStyle(style)
        // Shown again before the style, which may hide it, for a view bound before without action text
        actionBtn!!.visibility = VISIBLE
        actionBtn!!.applyButtonStyle(style.getStyleByKey(JOIN_NOW))
        optInLabel!!.applyButtonStyle(style.getStyleByKey(OPT_IN))
        setOptInLabelVisibility()
        subscribeToPlayerTags()
        // The style found for the progress bar gets the banner's corner radius written into it
        // before it is applied.
        val progressStyle = style.getStyleByKey("loading_bar:progress_game_item_download")
        if (progressStyle != null) {
            progressStyle.cornerRadius = style.cornerRadius
            progressView!!.applyStyle(progressStyle)
        }
        // With no action text the button is hidden, even though the line above made it visible.
        if (!bannerInfo.actionButtonText.isNullOrEmpty()) {
            actionBtn!!.text = I18N.get(bannerInfo.actionButtonText)
        } else {
            actionBtn!!.visibility = GONE
        }
        // A blank color counts as none, and the label then keeps its current background.
        var backgroundDescriptionColor = style.background_description_color
        if (backgroundDescriptionColor.isNullOrBlank()) backgroundDescriptionColor = null
        backgroundDescriptionColor?.also { backgroundLabel?.setBackgroundColor(Color.parseColor(it)) }
        promotionName.applyStyle(style.getStyleByKey(PROMOTION_NAME))
        separator.applyBasicStyle(style.getStyleByKey("separator:separator_"))
        // An empty text leaves the label with whatever text it already had.
        if (!bannerInfo.moreInfoText.isNullOrEmpty()) {
            moreInfo.text = I18N.get(bannerInfo.moreInfoText)
        }
        moreInfo.applyStyle(style.getStyleByKey(MORE_INFO))
        var moreInfoUrl = bannerInfo.actionData?.moreInfoUrl
        if (moreInfoUrl?.isBlank() == true) moreInfoUrl = null
        // The old listener is cleared first so a URL from an earlier binding cannot stay active.
        // Setting a new listener makes the label clickable again.
        moreInfo.setOnClickListener(null)
        // Not clickable without a url, so a tap on it still reaches the clickable area below
        moreInfo.isClickable = false
        moreInfoUrl?.also { url -> moreInfo.setOnClickListener { bannerClickListener.onMoreInfoClicked(url) } }
        // The progress bar applies only to OpenApp promotions that have action data. Every other
        // banner is reset to the default, hidden state.
        // A listener left from an earlier binding is added again below only for an unfinished download
        DownloadManager.get().removeListener(downloadServiceListener)
        // Example: an OpenApp promotion whose package is installed hides the bar. A missing
        // package whose item is already Downloaded also hides it, with no listener. Any other
        // state adds the listener and shows that state.
        if (bannerInfo.actionData == null || ActionType.OpenApp != bannerInfo.action) {
            switchToDefault()
        } else {
            val appPackageName = bannerInfo.actionData!!.appPackageName
            if (AndroidUtils.isInstalled(context, appPackageName!!))
                switchToDownloaded()
            else {
                // From here on, the listener and onDownloadStateChanged compare against and read
                // this item.
                downloadItem = Utils.getDownloadItemForPromotions(context, bannerInfo)
                if (downloadItem.state == DownloadItem.State.Downloaded) {
                    switchToDownloaded()
                } else {
                    DownloadManager.get().addListener(downloadServiceListener)
                    onDownloadStateChanged(downloadItem.state)
                }
            }
        }
        // Both the tap target and the banner carry the promotion's description for accessibility.
        clickableArea.contentDescription = bannerInfo.description
        contentDescription = bannerInfo.description
    }

    // Refreshes the opt-in label when the promotion's player tag changes
    private fun subscribeToPlayerTags() {
        // Cancelling first keeps at most one collector per view when update runs again.
        playerTagsJob?.cancel()
        // bannerInfo is read at each emission, so a later update changes which tag is matched.
        // Collection runs on an IO scope, so the label change goes through runOnUiThread. An error
        // inside one emission is logged and collection goes on, while an upstream error is logged
        // by catch and ends the flow.
        playerTagsJob = middleLayer.userService.playerTagsChangeFlow
            .onEach {
                try {
                    if (it.tag == bannerInfo.optInPlayerTag) {
                        AndroidUtils.runOnUiThread { setOptInLabelVisibility() }
                    }
                } catch (t: Throwable) {
                    Logger.e(t.toString())
                }
            }
            .onCompletion { }
            .catch { Logger.e(it.toString()) }
            .launchIn(getIoScopeNonCancelable())
    }
}
