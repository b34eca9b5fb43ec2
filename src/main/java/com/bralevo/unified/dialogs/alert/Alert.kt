package com.bralevo.unified.dialogs.alert

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.setMargins
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bralevo.game.GameLayer
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.model.config.OpenMode
import com.bralevo.middle.model.config.get
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener
import com.bralevo.unified.commons.dialogs.AlertUrlListener
import com.bralevo.unified.commons.game.GameLauncher
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.transit.TransitAction
import com.bralevo.unified.commons.transit.TransitActivity
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdCommandManager
import com.bralevo.unified.commons.webkit.MultipleHtcmdsHandler
import com.bralevo.unified.dialogs.CustomMovementMethod
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener
import com.bralevo.unified.dialogs.alert.list.section.GameItemSection
import com.bralevo.unified.externalpage.DialogSupportChromeClient
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.argbHexToRgbaHex
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonFontStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.createButtonBackgroundDrawable
import com.bralevo.unified.utils.extentions.setBackgroundImage
import com.bralevo.unified.view.ProgressView
import com.bralevo.utils.IoUtils
import com.bralevo.utils.Utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Alert (val fragment: AbstractAlertDialogFragment, var surviveLogout: Boolean = false) : View.OnClickListener {
    var buttonListener: AlertButtonListener? = null
    var checkBoxListener: AlertCheckBoxListener? = null
    var urlListener: AlertUrlListener? = null

    private lateinit var titleTextView: TextView
    private lateinit var iconView: ImageView
    private lateinit var messageScrollView: ScrollView
    private lateinit var messageTextView: TextView
    private lateinit var layoutButtons: LinearLayout
    lateinit var positiveButton: Button
        private set

    lateinit var neutralButton: Button
        private set

    lateinit var negativeButton: Button
        private set

    lateinit var checkBox: AppCompatCheckBox
        private set

    private lateinit var rvItemsList: RecyclerView
    private lateinit var loader: ProgressView

    lateinit var contentLayout: FrameLayout
        private set

    lateinit var contentWebView: WebView
        private set
    
    private var dialogWidth = 0

    // Stores the actions that shall be performed when user dismisses the alert
    var dismissAction: (() -> Unit)? = null

    private val commandManager = HtcmdCommandManager()

    private val uiScope = newUiScope

    // Request id which helps to detect from where this dialog has been called.
    var requestId = NONE_REQUEST_ID
    var neutralButtonId = TYPE_SINGLE_BUTTON
    var negativeButtonId = TYPE_TWO_BUTTONS

    var positiveButtonId = BUTTON_TYPE_POSITIVE
    private var dismissOnButtonClick: Boolean = false

    private var popupWebViewContainer: ViewGroup by Delegates.notNull()

    private var style: Style by Delegates.notNull()

    fun isAlertSurvivesLogout(): Boolean = surviveLogout

    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(fragment.fragmentActivity, R.style.Theme_AlertDialog)
    }

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireNotNull(fragment.fragmentArguments)
        val application = fragment.fragmentActivity.application as LobbyApplication
        val middleLayer = application.middleLayer
        val repository = middleLayer.repository
        val isCasinoConfigInitialized = repository.isCasinoConfigInitialized

        // The style must be set before initContent and the other init steps, which read it. With
        // casino config it comes from the lobby styles under KEY_STYLE, defaulting to
        // STYLE_CONFIG_TYPE. Otherwise it comes from the single-app config, and the `!!` throws if
        // that config is null.
        this.style = if (isCasinoConfigInitialized) {
            val lobbyCommonStyles = middleLayer.lobbyRepository.commonStyles
            val styleKey = arguments.getString(KEY_STYLE, STYLE_CONFIG_TYPE)
            lobbyCommonStyles.requireConfigStyle(styleKey)
        } else {
            repository.singleAppConfig!!.alertDialog
        }

        val root = inflater.inflate(R.layout.fragment_alert_dialog, container, false)
        // Neither back press nor an outside touch dismisses the alert. Only a button, a list item,
        // a launched game or code can close it.
        fragment.setFragmentCancelable(false)
        fragment.isCancelable = false

        titleTextView = root.findViewById(R.id.title_textview)
        iconView = root.findViewById(R.id.alert_icon)
        messageScrollView = root.findViewById(R.id.message_scrollview)
        messageTextView = root.findViewById(R.id.message_textview)
        contentLayout = root.findViewById(R.id.content_layout)
        contentWebView = root.findViewById(R.id.content_webview)
        positiveButton = root.findViewById(R.id.positive_button)
        neutralButton = root.findViewById(R.id.neutral_button)
        negativeButton = root.findViewById(R.id.negative_button)
        layoutButtons = root.findViewById(R.id.button_layout)
        checkBox = root.findViewById(R.id.checkbox)
        rvItemsList = root.findViewById(R.id.rv_items_list)
        loader = root.findViewById(R.id.loadingView)
        // The popup container must be bound before initContent, which passes it to the chrome
        // client.
        popupWebViewContainer = root.findViewById(R.id.externalPagePopupWebViewContainer)
        val context = fragment.fragmentActivity
        val resources = context.resources

        // Extract arguments from builder.
        requestId = arguments.getInt(KEY_REQUEST_ID, NONE_REQUEST_ID)
        // Falls back to the constructor value when the argument is absent.
        surviveLogout = arguments.getBoolean(KEY_SURVIVE_LOGOUT, surviveLogout)
        // Buttons dismiss the dialog unless the builder turned this off.
        dismissOnButtonClick = arguments.getBoolean(KEY_DISMISS_ON_BUTTON_CLICK, true)

        // Set root layout style.
        val rootLayout = root.findViewById<View>(R.id.root_layout)
        rootLayout.applyBasicStyle(style.getStyleByKey(STYLE_ALERT_ROOT))

        // Init content webview and get a flag indicating whether the webview is used.
        contentLayout.applyBasicStyle(style.getStyleByKey(STYLE_WEBVIEW_ROOT))
        // Must run before initTitle, because the title style depends on whether web content is
        // shown.
        val hasContent = initContent(arguments, savedInstanceState)

        // Init title, message and icon and get flags indicating whether the views are used.
        val hasTitle = initTitle(arguments, context, style, hasContent)
        val hasMessage = initMessage(arguments, context, repository, style, root, isCasinoConfigInitialized)
        val hasIcon = initIcon(arguments, iconView)

        // Adjust the margins of the shown views and init the other controls.
        initMargins(hasIcon, hasTitle, hasMessage, hasContent, resources)

        initCheckBox(arguments, context, style)
        initButtons(arguments, context, style)
        initLoader(arguments, style)
        initRecycler(arguments, context, middleLayer, style)

        return root
    }

    /**
     * Recalculates the message scroll-view minimum height on view layout.
     *
     * @param root a view on which we register our [checkMessageScrollViewHeightOnLayout] callback.
     */
    private fun checkMessageScrollViewHeightOnLayout(root: View) {
        // Measured heights are valid only after layout, so the calculation waits for a global
        // layout pass of root.
        AndroidUtils.runOnGlobalLayout(root) {
            val messageTextViewHeight = messageTextView.measuredHeight
            val messageScrollViewHeight = messageScrollView.measuredHeight
            // Worked example: text 1200 px and scroll view 400 px give scrollHeight 800. Screen
            // 1920 px and root 1500 px give availableHeight 420. The minimum height becomes
            // min(800, 420) + 400 = 820 px, so the view grows only as far as the screen allows. If
            // the text is shorter than the scroll view, scrollHeight is negative and the minimum
            // drops below the current height.
            val scrollHeight = messageTextViewHeight - messageScrollViewHeight
            val dm: DisplayMetrics = AndroidUtils.getDisplayMetrics(fragment.fragmentActivity)
            val availableHeight = dm.heightPixels - root.measuredHeight

            // Assign updated message scroll-view minimum height.
            messageScrollView.minimumHeight = scrollHeight.coerceAtMost(availableHeight) + messageScrollViewHeight
        }
    }

    fun onPause() {
        // Htcmd handlers are detached while paused so message links don't trigger commands in the
        // background. cancelChildren stops pending image loads and URL lookups but leaves uiScope
        // usable after onResume.
        multipleHtcmdsHandler.unregister()
        if (contentWebView.visibility == View.VISIBLE) {
            contentWebView.onPause()
        }
        uiScope.cancelChildren()
    }

    fun onResume() {
        multipleHtcmdsHandler.register()
        if (contentWebView.visibility == View.VISIBLE) {
            contentWebView.onResume()
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        // The saved state is read back by restoreState in initContent whenever savedInstanceState
        // is non-null.
        if (contentLayout.visibility == View.VISIBLE && this::contentWebView.isInitialized) {
            contentWebView.saveState(outState)
        }
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        val fragmentParent = fragment.fragmentParent
        // Listener priority is the parent fragment, then the activity, then a listener assigned
        // directly. A parent or activity implementing the interface replaces a directly assigned
        // listener.
        buttonListener = fragmentParent as? AlertButtonListener
            ?: fragment.fragmentActivity as? AlertButtonListener ?: buttonListener
        checkBoxListener = fragmentParent as? AlertCheckBoxListener
            ?: fragment.fragmentActivity as? AlertCheckBoxListener ?: checkBoxListener
        urlListener = fragmentParent as? AlertUrlListener
            ?: fragment.fragmentActivity as? AlertUrlListener ?: urlListener
    }

    fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, whether from a button, a list item, a launched game or code.
        dismissAction?.invoke()
    }

    fun onConfigurationChanged(root: View?, newConfig: Configuration?) {
        // The screen height changes on rotation, so the scroll-view limit is recomputed against
        // the new display metrics.
        if (messageTextView.isVisible && root != null) checkMessageScrollViewHeightOnLayout(root)
    }

    /**
     * Loads images of the HTML message from the web and applies them to the TextView.
     *
     * @param context the context where everything will run on
     * @param uiScope the root scope for running all executions
     * @param view the text view to which apply loaded image
     * @constructor creates a new instance of the [ImageLoaderForSpannable] class
     */
    class ImageLoaderForSpannable(
        val context: Context,
        val uiScope: CoroutineScope,
        val view: TextView
    ) : Html.ImageGetter {

        /**
         * Called as soon as the image of an image tag must be loaded.
         *
         * @param source the source of the image
         * @return the drawable which shows the image once it is loaded
         */
        override fun getDrawable(source: String?): Drawable {
            // Html parsing needs a drawable right away. An empty placeholder is returned and
            // filled in later. With a null source nothing is loaded and the placeholder never
            // draws anything.
            val urlDrawable = URLDrawable()
            // Escaped quotes are stripped from the source before it is used as the image link.
            source?.replace("\\\"", "")?.also { link ->
                uiScope.launch {
                    try {
                        // submit().get() blocks, so the load runs on the IO dispatcher. The result
                        // comes back on uiScope, where the views are touched.
                        val drawable = withContext(Dispatchers.IO) {
                            Glide.with(context)
                                .asDrawable()
                                .load(link)
                                .submit()
                                .get()
                        }

                        urlDrawable.drawable = drawable

                        view.invalidate()
                        // Each loaded image adds its own intrinsic height to the TextView, so the
                        // text isn't clipped once the image appears.
                        view.setHeight(view.height + drawable.intrinsicHeight)
                        view.requestLayout()
                    } catch (e: Exception) {
                        Logger.warn(
                            "Error occurred while loading image with url \"$link\": ${e.message}"
                        )
                    }
                }
            }

            return urlDrawable
        }
    }

    /**
     * Placeholder drawable which draws the image once it has been loaded.
     */
    class URLDrawable : BitmapDrawable() {
        /**
         * The loaded drawable; setting it updates the bounds.
         */
        var drawable: Drawable? = null
            set(value) {
                field = value
                // Sets both the inner drawable and this placeholder to the loaded image's
                // intrinsic size, so the span reserves that area. Assigning null throws here.
                field!!.apply {
                    with(intrinsicWidth) {
                        // Inside with(intrinsicWidth), `this` is the width. intrinsicHeight still
                        // refers to the loaded drawable.
                        setBounds(0, 0, this, intrinsicHeight)
                        this@URLDrawable.setBounds(0, 0, this, intrinsicHeight)
                    }
                }
            }

        /**
         * Draws the loaded drawable, if any.
         *
         * @param canvas the canvas to draw on
         */
        override fun draw(canvas: Canvas) {
            // Draws nothing until a drawable has been assigned.
            drawable?.draw(canvas)
        }
    }

    private fun initMessage(arguments: Bundle, context: Context, repository: Repository,
                            style: Style, root: View, isCasinoConfigInitialized: Boolean): Boolean {
        // A string argument wins over a resource id. Id 0 (NONE_RESOURCE_ID, also getInt's
        // default) means no message.
        var message = arguments.getString(KEY_MESSAGE)
        if (message == null) {
            val messageId = arguments.getInt(KEY_MESSAGE_RESOURCE_ID)
            if (messageId != NONE_RESOURCE_ID) {
                message = context.getString(messageId)
            }
        }
        // Defaults to false. Alert.builder() sets it to true, a plain Builder() does not.
        val openUrlsInApp = arguments.getBoolean(KEY_LISTEN_URL_CLICKS)
        val movementMethodBuilder = CustomMovementMethod.Builder().setCommandManager(commandManager)
        // The htcmd URL adapter needs the command mapping from the casino config, so it is added
        // only once that config exists.
        if (isCasinoConfigInitialized) {
            val commandMapping = repository.commandMappingConfig.get()
            movementMethodBuilder.setHtcmdUrlAdapter(Html5HtcmdConfigUrlAdapter(commandMapping))
        }

        if (openUrlsInApp) {
            movementMethodBuilder
                    .setUrlTemplateClickListener(object : CustomMovementMethod.UrlTemplateClickListener {
                        override fun onClickTemplate(url: String) {
                            onUrlTemplateClickListener(url)
                        }
                    })
                    .setUrlClickListener(urlClickListener)
        }

        messageTextView.movementMethod = movementMethodBuilder.build()
        // A blank message counts as no message.
        val hasMessage = !message.isNullOrBlank()
        if (hasMessage) {
            messageTextView.applyStyle(style.getStyleByKey(STYLE_ALERT_MESSAGE))
            val imageLoader = ImageLoaderForSpannable(context = context,
                uiScope = uiScope,
                view = messageTextView)

            // The `!!` cannot fail here because hasMessage excludes null.
            val spanned = HtmlUtils.fromHtml(message!!, imageLoader)
            messageTextView.text = spanned

            // This is the workaround to correctly show scroll view when it's content height exceeds
            // view container height.
            checkMessageScrollViewHeightOnLayout(root = root)
            messageTextView.gravity = arguments.getInt(KEY_MESSAGE_GRAVITY, Gravity.CENTER)
        } else {
            // Only the text view is hidden. The scroll view is shrunk to wrap content with zero
            // margins so it takes no space.
            messageTextView.visibility = View.GONE
            messageScrollView.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            if (messageScrollView.layoutParams is ViewGroup.MarginLayoutParams) {
                (messageScrollView.layoutParams as ViewGroup.MarginLayoutParams)
                        .setMargins(0)
            }
        }
        return hasMessage
    }

    private fun initContent(arguments: Bundle, savedInstanceState: Bundle?): Boolean {
        // Settings are applied even when no content is shown and the layout gets hidden below.
        contentWebView.settings.javaScriptEnabled = true
        contentWebView.settings.domStorageEnabled = true
        contentWebView.settings.allowFileAccess = true
        contentWebView.webChromeClient = DialogSupportChromeClient(popupWebViewContainer)
        val contentUrl = arguments.getString(KEY_CONTENT_URL)
        // When the web-view root style defines extra HTML, it is appended after the content data.
        val contentDataHtml = arguments.getString(KEY_CONTENT_DATA)?.let { contentData ->
            style.getStyleByKey(STYLE_WEBVIEW_ROOT)?.webviewContentHtmlStyle?.let { webviewHtmlStyle ->
                contentData + webviewHtmlStyle
            } ?: contentData
        }
        val rawHtml: String? = arguments.getString(KEY_RAW_HTML)

        // No source at all hides the content area and reports that no web content is shown.
        if (contentUrl == null && contentDataHtml == null && rawHtml == null) {
            contentLayout.visibility = View.GONE
            return false
        }

        contentWebView.setBackgroundColor(Color.TRANSPARENT)
        contentWebView.isScrollbarFadingEnabled = false

        // A saved state restores the previous page instead of reloading. Otherwise the content URL
        // wins over raw HTML, and raw HTML wins over content data.
        if (savedInstanceState == null) {
            when {
                contentUrl != null -> {
                    contentWebView.loadUrl(contentUrl)
                }

                rawHtml != null -> {
                    val contentHtml = prepareHtmlContent(rawHtml)
                    contentWebView.loadDataWithBaseURL(null, contentHtml, "text/html",
                        "utf-8", null)
                }

                contentDataHtml != null -> {
                    // The data is Base64-encoded, matching ENCODING_TYPE, so characters such as
                    // '#' and '%' in the HTML are not read as URL syntax by loadData.
                    val data = contentDataHtml.toByteArray()
                    contentWebView.loadData(
                        Base64.encodeToString(data, Base64.NO_PADDING),
                        CONTENT_MIME_TYPE_AND_CHARSET, ENCODING_TYPE)
                }
            }
        } else {
            contentWebView.restoreState(savedInstanceState)
        }

        // Captures the first non-zero width of the web view. A layout pass that still reports 0
        // leaves dialogWidth at 0, so capture is retried on the next change. The pre-draw listener
        // uses this value to keep the width fixed once the relative height is applied.
        contentWebView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (dialogWidth == 0) {
                dialogWidth = contentWebView.width
            }
        }
        contentWebView.webViewClient = object : WebViewClient() {

            // Every navigation started inside the page is routed through openUrl. Returning true
            // means the web view itself never navigates.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                openUrl(url, view.context)
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The request overload forwards to the string overload so both paths behave the
                // same.
                shouldOverrideUrlLoading(view, url)
                return true
            }

            // The first visible commit of the page sizes the container and reveals the dialog.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                showLoadedWebView()
            }
        }

        // Runs before every frame of the web view. Returning true lets the frame draw and
        // returning false cancels this pass so the next one picks up the changed layout params.
        // Without a relative height it only keeps the dialog hidden while the web view is still
        // empty.
        contentWebView.viewTreeObserver.addOnPreDrawListener {
            // -1.0 marks "not set", because getDouble returns this default when the key is absent.
            val relativeHeight = arguments.getDouble(WEB_VIEW_CONTENT_HEIGHT_RELATIVE, -1.0).takeIf {
                it != -1.0
            }

            if (relativeHeight != null) {
                val screenHeightPixels = fragment.resources.displayMetrics.heightPixels
                val currentHeight = contentWebView.layoutParams.height
                // The fraction scales the screen height. For example 0.8 × 2400 px = 1920 px. Both
                // the container and the web view get this height, and only when it differs from
                // the current one, so repeated frames don't keep resetting it.
                val resolvedHeight = (relativeHeight * screenHeightPixels).toInt()
                if (resolvedHeight != currentHeight) {
                    contentLayout.updateLayoutParams {
                        height = resolvedHeight
                    }
                    contentWebView.updateLayoutParams {
                        height = resolvedHeight
                    }
                }
                // Draws normally while no width has been captured or the width already matches.
                // Otherwise it pins the layout width to the captured dialogWidth and skips this
                // frame.
                dialogWidth == 0
                        || contentWebView.width == dialogWidth
                        || (contentWebView.layoutParams as FrameLayout.LayoutParams)
                            .run {
                                width = dialogWidth
                                false
                            }
            } else {
                hideEmptyWebView()
                true
            }
        }

        return true
    }

    private fun showLoadedWebView() {
        // Posted so the height is read after the web view has been laid out with the committed
        // page. It also makes the fragment view visible again after hideEmptyWebView.
        contentLayout.post {
            contentLayout.layoutParams = contentLayout.layoutParams.apply {
                height = contentWebView.height
            }
            fragment.view?.visibility = View.VISIBLE
        }
    }

    private fun hideEmptyWebView() {
        // Hide the dialog while the web view has no height yet.
        if (contentWebView.height == 0) {
            // The whole dialog stays invisible from here until showLoadedWebView runs after the
            // page commits. This keeps a collapsed, empty dialog from flashing on screen.
            fragment.view?.visibility = View.INVISIBLE
        }
    }

    /**
     * A fragment without an <html tag is wrapped in the template first. CSS is then injected and
     * the style stubs are filled.
     */
    private fun prepareHtmlContent(html: String): String {
        val labelStyle = style.getStyleByKey(STYLE_ALERT_WEB_TEXT)
        val css: String = IoUtils.readStream(contentWebView.resources.openRawResource(R.raw.terms_and_conditionds_css_template))
        val contentHtml: String = if (isHtmlTextOnly(html)) {
            embedInHtmlTemplate(html)
        } else {
            html
        }
        return replaceStubsWithStyleValues(contentHtml injectCssStyles css, labelStyle)
    }

    private infix fun String.injectCssStyles(css: String): String {
        val cssToInsert = "<style>$css</style>"
        // $0 keeps the matched opening tag and places the style block right after it. Without a
        // <head tag a new head is created after <html. If neither tag matches, the HTML is
        // returned unchanged.
        val contentHtml = if (contains("<head", true)) {
            Regex("(?i)<head[^>]*>").replaceFirst(this, "$0$cssToInsert")
        } else {
            Regex("(?i)<html[^>]*>").replaceFirst(this, "$0<head>$cssToInsert</head>")
        }
        return contentHtml
    }

    /**
     * A null style value leaves the stub text in the HTML as it is.
     */
    private fun String.replaceNullable(subStub: String, replacement: String?): String {
        return replacement?.let {
            replace(subStub, replacement)
        } ?: this
    }

    /**
     * Each stub is replaced wherever it occurs. Colors pass through argbHexToRgbaHex and alignment
     * uses the enum name.
     */
    private fun replaceStubsWithStyleValues(contentHtml: String, style: Style?): String {
        val cssLinkStub = "LINK_COLOR"
        val cssTextAlignmentStub = "BODY_ALIGNMENT"
        val cssFontSizeStub = "FONT_SIZE"
        val cssFontNameStub = "FONT_NAME"
        val cssTextColorStub = "TEXT_COLOR"

        return contentHtml
                .replaceNullable(cssLinkStub, style?.labelLinkColor?.argbHexToRgbaHex())
                .replaceNullable(cssTextAlignmentStub, style?.textAlignment?.name)
                .replaceNullable(cssFontSizeStub, style?.font?.textSize?.toString())
                .replaceNullable(cssFontNameStub, style?.font?.fontName)
                .replaceNullable(cssTextColorStub, style?.textColor?.argbHexToRgbaHex())
    }

    private fun initIcon(arguments: Bundle, iconView: ImageView): Boolean {
        // -1 means "keep the layout's gravity". The value is written to the icon's LinearLayout
        // params, and that cast requires the icon's parent to use LinearLayout params.
        val iconGravityResId = arguments.getInt(KEY_ICON_GRAVITY_ID, -1)
        if (iconGravityResId != -1) {
            val iconViewLayoutParams = iconView.layoutParams as LinearLayout.LayoutParams
            iconViewLayoutParams.gravity = iconGravityResId
        }

        // An icon URL wins over a resource id. Id 0 means no icon, and then the view is hidden.
        val iconPath = arguments.getString(KEY_ICON)
        return if (iconPath != null) {
            iconView.setBackgroundImage(iconPath)
            true
        } else {
            val iconResourceId = arguments.getInt(KEY_ICON_RESOURCE_ID)
            if (iconResourceId != NONE_RESOURCE_ID) {
                iconView.setImageResource(iconResourceId)
                true
            } else {
                iconView.visibility = View.GONE
                false
            }
        }
    }

    private fun initTitle(arguments: Bundle, context: Context, style: Style, hasContent: Boolean): Boolean {
        var title = arguments.getString(KEY_TITLE)
        if (title == null) {
            val titleId = arguments.getInt(KEY_TITLE_RESOURCE_ID)
            if (titleId != NONE_RESOURCE_ID) {
                title = context.getString(titleId)
            }
        }

        // Unlike the message, a whitespace-only title still counts as present.
        val hasTitle = !TextUtils.isEmpty(title)
        if (hasTitle) {
            // Alerts with web content use the web-title style.
            val style = style.getStyleByKey(if (hasContent) STYLE_ALERT_WEB_TITLE else STYLE_ALERT_TITLE)
            titleTextView.applyStyle(style)
            val spanned = HtmlUtils.fromHtml(title!!)
            titleTextView.text = spanned.apply {
                titleTextView.contentDescription = spanned
            }
        } else {
            titleTextView.visibility = View.GONE
        }

        return hasTitle
    }

    /**
     * Spacing goes on top of the uppermost shown view and below the lowest of title or message.
     * The bottom margin is skipped when web content or an icon is present. For example, title plus
     * message gives a top margin on the title and a bottom margin on the scroll view, while a
     * title alone gets both.
     */
    private fun initMargins(hasIcon: Boolean, hasTitle: Boolean, hasMessage: Boolean, hasContent: Boolean, resources: Resources) {
        // Pick the views which get the vertical spacing as top and bottom margins.
        val topMarginViewTo: View?
        val bottomMarginViewFrom: View?

        when {
            hasIcon -> {
                topMarginViewTo = iconView
                bottomMarginViewFrom = null
            }

            hasTitle -> {
                topMarginViewTo = titleTextView
                bottomMarginViewFrom = when {
                    hasMessage || hasContent -> if (!hasContent) messageScrollView else null
                    else -> titleTextView
                }
            }

            hasMessage -> {
                topMarginViewTo = messageScrollView
                bottomMarginViewFrom = if (!hasContent) messageScrollView else null
            }

            else -> {
                topMarginViewTo = null
                bottomMarginViewFrom = null
            }
        }

        val margin = resources.getDimensionPixelSize(R.dimen.alert_vertical_spacing)

        // Top margin of the uppermost view.
        (topMarginViewTo?.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.apply { topMargin = margin }

        // Bottom margin of the lowest view (if needed).
        (bottomMarginViewFrom?.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.apply { bottomMargin = margin }
    }

    private fun initCheckBox(arguments: Bundle, context: Context, style: Style) {
        var checkboxTitle: String? = arguments.getString(KEY_CHECKBOX_TITLE)
        if (checkboxTitle == null) {
            val checkboxTitleId = arguments.getInt(KEY_CHECKBOX_TITLE_RESOURCE_ID)
            if (checkboxTitleId != NONE_RESOURCE_ID) {
                checkboxTitle = context.getString(checkboxTitleId)
            }
        }

        // The checkbox shows only when a title came from a string or a resource. An empty string
        // still shows it.
        if (checkboxTitle == null) {
            checkBox.visibility = View.GONE
        } else {
            val style = style.getStyleByKey(arguments.getString(KEY_CHECKBOX_STYLE,
                    STYLE_ALERT_CHECKBOX))
            checkBox.applyStyle(style)
            checkBox.text = checkboxTitle
            checkBox.isChecked = arguments.getBoolean(KEY_CHECKBOX_VALUE, false)
            checkBox.visibility = View.VISIBLE
            // Every state change is reported with this alert's requestId.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkBoxListener?.onAlertCheckBoxStateChanged(requestId, isChecked)
            }
        }
    }

    private fun initButtons(arguments: Bundle, context: Context, style: Style) {
        // Type values other than 1 to 3 attach no click listeners. Each type hides the buttons it
        // doesn't use.
        val buttonsType = arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON)
        when(buttonsType) {
            TYPE_SINGLE_BUTTON -> {
                positiveButton.setOnClickListener(this)
                neutralButton.visibility = View.GONE
                negativeButton.visibility = View.GONE
            }

            TYPE_TWO_BUTTONS -> {
                positiveButton.setOnClickListener(this)
                neutralButton.visibility = View.GONE
                negativeButton.setOnClickListener(this)
            }

            TYPE_THREE_BUTTONS -> {
                positiveButton.setOnClickListener(this)
                neutralButton.setOnClickListener(this)
                negativeButton.setOnClickListener(this)
            }
        }
        // With no buttons the whole row is hidden. Neutral and negative setup relies on the
        // visibility set above, so it must run after the type switch.
        if (!arguments.getBoolean(KEY_NO_BUTTON)) {
            initPositiveButton(arguments, context, buttonsType, style)
            initNeutralButton(arguments, context, style)
            initNegativeButton(arguments, context, style)
        } else {
            layoutButtons.visibility = View.GONE
        }
    }

    private fun initPositiveButton(arguments: Bundle, context: Context, buttonsType: Int, style: Style) {
        var positiveButtonTitle = arguments.getString(KEY_POSITIVE_BUTTON_TITLE)
        if (positiveButtonTitle == null) {
            val buttonTitleId = arguments.getInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID)
            // The default title is OK for a single button and Yes otherwise.
            positiveButtonTitle = if (buttonTitleId != NONE_RESOURCE_ID) {
                AndroidUtils.getStringLocalized(context, buttonTitleId)
            } else {
                AndroidUtils.getStringLocalized(context, if (buttonsType == TYPE_SINGLE_BUTTON) R.string.ok else R.string.yes_str)
            }
        }
        val buttonStyle = style.getStyleByKey(arguments.getString(KEY_POSITIVE_BUTTON_STYLE,
            STYLE_POSITIVE_BUTTON))
        // Overwrites the button style's corner radius with the alert style's own radius.
        setCornerRadiusForButton(buttonStyle, style)
        positiveButton.applyButtonFontStyle(buttonStyle)

        buttonStyle?.apply {
            // A lone positive button rounds only the bottom corners (arguments are left-top,
            // right-top, right-bottom, left-bottom). With more buttons the style flags decide, and
            // null counts as false.
            positiveButton.background = if (buttonsType == TYPE_SINGLE_BUTTON) {
                createButtonBackgroundDrawable(context, buttonStyle, false, false,
                    true, true)
            } else {
                createButtonBackgroundDrawable(context, buttonStyle, isRoundLeftTop == true, isRoundRightTop == true,
                    isRoundRightBottom == true, isRoundLeftBottom == true)
            }
        }
        positiveButton.text = positiveButtonTitle
        positiveButton.contentDescription = I18N.getFormatted("LOBBY_CLICK_TO", positiveButtonTitle)
        // A missing id or -1 maps to BUTTON_TYPE_POSITIVE, so callers cannot report -1 as an id.
        positiveButtonId = arguments.getInt(KEY_POSITIVE_BUTTON_ID, NONE_BUTTON_ID)
        if (positiveButtonId == NONE_BUTTON_ID) positiveButtonId = BUTTON_TYPE_POSITIVE
    }

    private fun initNeutralButton(arguments: Bundle, context: Context, style: Style) {
        if (neutralButton.visibility == View.VISIBLE) {
            var neutralButtonTitle = arguments.getString(KEY_NEUTRAL_BUTTON_TITLE)
            if (neutralButtonTitle == null) {
                val buttonTitleId = arguments.getInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID)
                if (buttonTitleId != NONE_RESOURCE_ID) {
                    neutralButtonTitle = context.getString(buttonTitleId)
                } else {
                    neutralButtonTitle = context.getString(R.string.not_now_str)
                }
            }
            val buttonStyle = style.getStyleByKey(arguments.getString(KEY_NEUTRAL_BUTTON_STYLE,
                STYLE_NEUTRAL_BUTTON))
            setCornerRadiusForButton(buttonStyle, style)
            neutralButton.applyButtonFontStyle(buttonStyle)

            buttonStyle?.apply {
                // The neutral button gets square corners on all sides.
                neutralButton.background = createButtonBackgroundDrawable(context, buttonStyle, false, false,
                    false, false)
            }
            neutralButton.text = neutralButtonTitle
            neutralButtonId = arguments.getInt(KEY_NEUTRAL_BUTTON_ID, NONE_BUTTON_ID)
            // A missing id or -1 maps to BUTTON_TYPE_NEUTRAL.
            if (neutralButtonId == NONE_BUTTON_ID) neutralButtonId = BUTTON_TYPE_NEUTRAL
        }
    }

    private fun initNegativeButton(arguments: Bundle, context: Context, style: Style) {
        if (negativeButton.visibility == View.VISIBLE) {
            var negativeButtonTitle = arguments.getString(KEY_NEGATIVE_BUTTON_TITLE)
            if (negativeButtonTitle == null) {
                val buttonTitleId = arguments.getInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID)
                negativeButtonTitle = if (buttonTitleId != NONE_RESOURCE_ID) {
                    context.getString(buttonTitleId)
                } else {
                    context.getString(R.string.no_str)
                }
            }
            val buttonStyle = style.getStyleByKey(arguments.getString(KEY_NEGATIVE_BUTTON_STYLE,
                STYLE_NEGATIVE_BUTTON))
            setCornerRadiusForButton(buttonStyle, style)
            // The negative button uses applyButtonStyle rather than the font-plus-background path
            // of the other two.
            negativeButton.applyButtonStyle(buttonStyle)

            negativeButton.text = negativeButtonTitle
            negativeButton.contentDescription = I18N.getFormatted("LOBBY_CLICK_TO", negativeButtonTitle)
            negativeButtonId = arguments.getInt(KEY_NEGATIVE_BUTTON_ID, NONE_BUTTON_ID)
            // A missing id or -1 maps to BUTTON_TYPE_NEGATIVE.
            if (negativeButtonId == NONE_BUTTON_ID) negativeButtonId = BUTTON_TYPE_NEGATIVE
        }
    }

    private fun initLoader(arguments: Bundle, style: Style) {
        loader.setIndeterminate(true)
        loader.applyStyle(style.getStyleByKey(STYLE_ALERT_PROGRESS))
        loader.visibility = if (arguments.getBoolean(KEY_SHOW_LOADER, false)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initRecycler(arguments: Bundle, context: Context, middleLayer: MiddleLayer, style: Style) {
        // The listener is stored as Serializable. Anything that isn't an OnItemClickListener
        // becomes null.
        val gameList: ArrayList<String>? = arguments.getStringArrayList(KEY_ITEM_LIST)
        val onItemClickListener: OnItemClickListener<LobbyGameInfo>? =
            arguments.getSerializable(KEY_ON_ITEM_CLICK_LISTENER) as? OnItemClickListener<LobbyGameInfo>
        // A null or empty list hides the recycler.
        if (gameList == null || gameList.isEmpty()) {
            rvItemsList.visibility = View.GONE
        } else {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = SectionableRecyclerAdapter(null, null)
            rvItemsList.layoutManager = layoutManager
            // Items get onDismissClickListener so a selection can close the alert.
            val gameItemSection = GameItemSection(context, middleLayer, onDismissClickListener, onItemClickListener, style, gameList)
            adapter.addSection(gameItemSection, false)
            rvItemsList.adapter = adapter

        }
    }

    override fun onClick(view: View) {
        // The dismissal uses the state-loss variant so a click after state saving doesn't throw.
        // The button callback still fires after dismissal.
        if (dismissOnButtonClick) {
            fragment.dismissFragmentAllowingStateLoss()
        }
        // Clicks from any other view produce no callback.
        val buttonId = when (view.id) {
            R.id.positive_button -> positiveButtonId
            R.id.neutral_button -> neutralButtonId
            R.id.negative_button -> negativeButtonId
            else -> null
        }
        buttonId?.let {
            // Extras are read from the arguments at click time and may be null.
            val extras = fragment.fragmentArguments?.getBundle(KEY_EXTRAS)
            buttonListener?.onAlertButtonClicked(requestId, it, extras)
        }
    }

    internal fun onUrlTemplateClickListener(url: String) {
        // Without a LobbyApplication a template click does nothing.
        val application = fragment.fragmentActivity.application as? LobbyApplication
        if (application != null) {
            val backgroundContext = Dispatchers.IO + SupervisorJob()
            uiScope.launch {
                try {
                    // The template is looked up in the command mapping off the main thread. If
                    // there is no entry, the raw URL is opened.
                    val urlString: String = withContext(backgroundContext) {
                        val urlParts = application.middleLayer.repository
                                .commandMappingConfig.get()[url.toUri()]
                        urlParts?.name ?: url
                    }

                    openUrl(urlString, fragment.fragmentActivity)
                } catch (e: Exception) {
                    Logger.warn("An error occurred while " +
                            "opening URL in the desired mode: ${e.message}")
                }
            }
        }
    }

    private val onDismissClickListener = (object : OnAlertDismissClickListener {
        override fun dismissDialog() {
            fragment.dismissFragmentAllowingStateLoss()
        }
    })

    private fun setCornerRadiusForButton(buttonStyle: Style?, style: Style) {
        buttonStyle?.cornerRadius = style.cornerRadius
    }

    /**
     * Case-insensitive, so <HTML counts as a full document too.
     */
    private fun isHtmlTextOnly(contentHtml: String): Boolean = !contentHtml.contains("<html", true)

    private fun embedInHtmlTemplate(contentHtml: String): String {
        val htmlTemplate = IoUtils.readStream(contentWebView.resources.openRawResource(R.raw.terms_and_conditions_wrapper))
        // The template must contain BODY_CONTENT, and every occurrence is replaced with the
        // fragment.
        val parametersStub = "BODY_CONTENT"
        return htmlTemplate.replace(parametersStub, contentHtml)
    }

    private fun openGame(gameCode: String?) {
        val context = fragment.fragmentActivity
        // A null or blank game code is ignored and the alert stays open.
        if (!gameCode.isNullOrBlank()) {
            val analyticsParams = GameLayer.Helper.analyticsParams(
                "Alert message",
                "bonus_msg"
            )

            // A GameLauncher starts the game directly. Otherwise a TransitActivity gets a transit
            // action. The alert is dismissed either way.
            if (context is GameLauncher) {
                context.runGameForReal(gameCode, analyticsParams)
            } else {
                (context as? TransitActivity)?.also {
                    it.transitAction(TransitAction.OpenGameTransitAction(gameCode, analyticsParams))
                }
            }
            fragment.dismissFragmentAllowingStateLoss()
        }
    }

    internal val urlClickListener: CustomMovementMethod.UrlClickListener = (object : CustomMovementMethod.UrlClickListener {
        override fun onClick(url: String?) {
            // A null URL is ignored.
            url?.let { openUrl(it, fragment.fragmentActivity) }
        }
    })

    /**
     * Handles 'goToExternalPage' HTCMD commands.
     */
    private val externalPageOpener =
        (object : HtcmdCommandEventHandler("goToExternalPage") {
            override fun onCommand(htcmd: Htcmd) {
                // pageUrl is required. title and openGame may be null.
                htcmd["pageUrl"]?.also {
                    MultipleGamesPlatform.lobby.openExternalPage(
                        fragment.fragmentActivity,
                        it,
                        htcmd["title"],
                        htcmd["openGame"]
                    )
                }
            }
        })

    /**
     * Handles `command?openGame={game_id}` HTCMD command which opens the game.
     */
    private val onCommandHandler =
        (object : HtcmdCommandEventHandler("command") {
            override fun onCommand(htcmd: Htcmd) {
                openGame(htcmd["openGame"])
            }
        })

    private val onLaunchGameHandler =
        (object : HtcmdCommandEventHandler("launchgame") {
            override fun onCommand(htcmd: Htcmd) {
                openGame(htcmd["gamecode"])
            }
        })

    /**
     * Shares commandManager with the message movement method, so htcmd links in the message reach
     * these three handlers while the alert is resumed.
     */
    private val multipleHtcmdsHandler =
        MultipleHtcmdsHandler(commandManager,
            listOf(externalPageOpener, onCommandHandler, onLaunchGameHandler))

    fun openUrl(url: String, context: Context) {
        // URLs are ignored while the fragment is detached or hidden.
        if (fragment.isAdded && !fragment.isHidden) {
            val forceOpenInBrowser = fragment.requireArguments().getBoolean(KEY_FORCE_OPEN_URLS_IN_BROWSER, false)
            when {
                // Forced, or an open mode other than WebView or CustomTab, sends the URL to the
                // external browser after its open configuration is cut off.
                forceOpenInBrowser || Utils.obtainUrlOpenMode(url) !in listOf(OpenMode.WebView, OpenMode.CustomTab) -> {
                    val contextActivity = AndroidUtils.getContextActivity(context)
                    val application = contextActivity?.application as? LobbyApplication
                    val statistics = application?.middleLayer?.statistics
                    val parsedUrl = com.bralevo.unified.utils.Utils.cutOpenConfiguration(url)
                    AndroidUtils.openUrlInExternalBrowser(context, parsedUrl, parsedUrl, statistics)
                }

                else -> {
                    // Otherwise the URL goes to an activity's onAlertUrlClicked with this
                    // requestId. Any other activity type does nothing.
                    when {
                        fragment.fragmentActivity is BaseActivity -> {
                            when (val parent = buttonListener) {
                                is BaseFragment<*, *> -> {
                                    (parent.getFragmentActivity() as BaseActivity)
                                        .onAlertUrlClicked(requestId, url)
                                }

                                is BaseActivity -> {
                                    parent.onAlertUrlClicked(requestId, url)
                                }

                                else -> {
                                    (fragment.fragmentActivity as BaseActivity)
                                        .onAlertUrlClicked(requestId, url)
                                }
                            }
                        }

                        fragment.fragmentActivity is MultipleGamesActivity -> {
                            // Uses buttonListener when it is the MultipleGamesActivity, and the
                            // hosting activity otherwise.
                            val parent = buttonListener as? MultipleGamesActivity
                                ?: fragment.fragmentActivity as MultipleGamesActivity
                            parent.onAlertUrlClicked(requestId, url)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * @hide
         */
        const val KEY_ICON = "alert_icon"

        /**
         * @hide
         */
        const val KEY_ICON_RESOURCE_ID = "alert_icon_resource_id"

        /**
         * @hide
         */
        const val KEY_ICON_GRAVITY_ID = "alert_icon_gravity_id"

        /**
         * @hide
         */
        const val KEY_TITLE = "title"

        /**
         * @hide
         */
        const val KEY_TITLE_RESOURCE_ID = "title_resource_id"

        /**
         * @hide
         */
        const val KEY_CONTENT_URL = "content_url"

        /**
         * @hide
         */
        const val KEY_CONTENT_DATA = "content_data"

        /**
         * @hide
         */
        const val KEY_CHECKBOX_TITLE = "checkbox_title"

        /**
         * @hide
         */
        const val KEY_CHECKBOX_STYLE = "checkbox_title_style"

        /**
         * @hide
         */
        const val KEY_CHECKBOX_TITLE_RESOURCE_ID = "checkbox_title_resource_id"

        /**
         * @hide
         */
        const val KEY_CHECKBOX_VALUE = "checkbox_value"

        /**
         * @hide
         */
        const val KEY_MESSAGE = "message"

        /**
         * @hide
         */
        const val KEY_MESSAGE_RESOURCE_ID = "message_resource_id"

        /**
         * @hide
         */
        const val KEY_MESSAGE_GRAVITY = "message_gravity"

        /**
         * @hide
         */
        const val KEY_REQUEST_ID = "request_id"

        /**
         * @hide
         */
        const val KEY_TYPE = "type"

        /**
         * @hide
         */
        const val KEY_NO_BUTTON = "no_button_key"

        /**
         * @hide
         */
        const val KEY_LISTEN_URL_CLICKS = "listen_url_clicks"

        /**
         * @hide
         */
        const val KEY_POSITIVE_BUTTON_TITLE = "positive_button_title"

        /**
         * @hide
         */
        const val KEY_POSITIVE_BUTTON_STYLE = "positive_button_style"

        /**
         * @hide
         */
        const val KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID = "positive_button_title_resource_id"

        /**
         * @hide
         */
        const val KEY_POSITIVE_BUTTON_ID = "positive_button_id"

        /**
         * @hide
         */
        const val KEY_NEUTRAL_BUTTON_TITLE = "neutral_button_title"

        /**
         * @hide
         */
        const val KEY_NEUTRAL_BUTTON_STYLE = "neutral_button_style"

        /**
         * @hide
         */
        const val KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID = "neutral_button_title_resource_id"

        /**
         * @hide
         */
        const val KEY_NEUTRAL_BUTTON_ID = "neutral_button_id"

        /**
         * @hide
         */
        const val KEY_NEGATIVE_BUTTON_TITLE = "negative_button_title"

        /**
         * @hide
         */
        const val KEY_NEGATIVE_BUTTON_STYLE = "negative_button_style"

        /**
         * @hide
         */
        const val KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID = "negative_button_title_resource_id"

        /**
         * @hide
         */
        const val KEY_NEGATIVE_BUTTON_ID = "negative_button_id"

        /**
         * @hide
         */
        const val KEY_DISMISS_ON_BUTTON_CLICK = "dismiss_on_button_click"

        /**
         * @hide
         */
        const val KEY_EXTRAS = "extras"

        /**
         * @hide
         */
        const val KEY_SURVIVE_LOGOUT = "survive_logout"

        /**
         * @hide
         */
        const val KEY_SHOW_LOADER = "show_loader"

        /**
         * @hide
         */
        const val TYPE_SINGLE_BUTTON = 1

        /**
         * @hide
         */
        const val TYPE_TWO_BUTTONS = 2

        /**
         * @hide
         */
        const val TYPE_THREE_BUTTONS = 3

        const val NONE_BUTTON_ID = -1
        const val BUTTON_TYPE_POSITIVE = 0
        const val BUTTON_TYPE_NEUTRAL = 1
        const val BUTTON_TYPE_NEGATIVE = 2
        const val NONE_REQUEST_ID = 0
        /**
         * 0 doubles as "absent", since getInt returns 0 for missing keys.
         */
        const val NONE_RESOURCE_ID = 0
        const val CONTENT_MIME_TYPE_AND_CHARSET = "text/html; charset=utf-8"
        const val ENCODING_TYPE = "base64"
        /**
         * These literals match the stubs replaced in the HTML templates.
         */
        const val WEB_TEXT_LINK_COLOR = "LINK_COLOR"
        const val WEB_TEXT_FONT_NAME = "FONT_NAME"
        const val WEB_TEXT_FONT_SIZE = "FONT_SIZE"
        const val WEB_TEXT_TEXT_COLOR = "TEXT_COLOR"
        const val WEB_TEXT_BODY_ALIGNMENT = "BODY_ALIGNMENT"
        const val WEB_TEXT_BODY_CONTENT = "BODY_CONTENT"
        const val WEB_VIEW_CONTENT_HEIGHT_RELATIVE = "web_view_content_height_relative"
        const val KEY_FORCE_OPEN_URLS_IN_BROWSER = "force_open_urls_in_browser"
        const val KEY_STYLE = "style"
        const val KEY_RAW_HTML = "raw_html"
        const val KEY_ITEM_LIST = "items_list"
        const val KEY_ON_ITEM_CLICK_LISTENER = "on_item_click_listener"
        const val STYLE_ALERT_ROOT = "view:alert_content"
        const val STYLE_ALERT_WEB_TITLE = "label:alert_web_title"
        const val STYLE_ALERT_WEB_TEXT = "label:alert_web_text"
        const val STYLE_ALERT_TITLE = "label:alert_title"
        const val STYLE_ALERT_MESSAGE = "label:alert_message"
        const val STYLE_ALERT_ERROR = "label:alert_error"
        const val STYLE_ALERT_TEXT_FIELD = "textfield:text_field"
        const val STYLE_ALERT_CHECKBOX = "button:checkbox"
        const val STYLE_NEGATIVE_BUTTON = "button:alert_negative_button"
        const val STYLE_NEUTRAL_BUTTON = "button:alert_neutral_button"
        const val STYLE_POSITIVE_BUTTON = "button:alert_positive_button"
        const val STYLE_WEBVIEW_ROOT = "view:webview_content"
        const val STYLE_ALERT_PROGRESS = "activity_indicator:progress_activity_indicator"
        /**
         * The style key used when the builder sets none.
         */
        const val STYLE_CONFIG_TYPE = "alert:alert_"

        /**
         * Obtains the helper object for building an Alert.
         *
         * @return the new [Builder] instance which listens to URL clicks
         */
        @JvmStatic
        fun builder(): Builder {
            // Only this factory enables URL click handling. A plain Builder() leaves it off.
            return Builder().listenUrlClicks(true)
        }
    }

    /**
     * Define which view must be shown in the alert by defining its type.
     *
     * @see TYPE_SINGLE_BUTTON
     * @see TYPE_TWO_BUTTONS
     * @see TYPE_THREE_BUTTONS
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    /**
     * Describes the builder pattern (i.e. kind of [Builder]) for more simple and conventional
     * creating of the alert dialog.
     */
    @Suppress("unused")
    class Builder {
        val arguments: Bundle = Bundle()

        /**
         * Sets checkbox title and state.
         * @param title the checkbox title
         * @param checked the state of checkbox
         */
        fun checkbox(title: String?, checked: Boolean): Builder {
            // The string and resource variants reset each other, so the last call wins.
            arguments.putString(KEY_CHECKBOX_TITLE, title)
            arguments.putInt(KEY_CHECKBOX_TITLE_RESOURCE_ID, Alert.NONE_RESOURCE_ID)
            arguments.putBoolean(KEY_CHECKBOX_VALUE, checked)
            return this
        }

        /**
         * Sets checkbox title from resource string and state.
         * @param titleId the id of resource string to use as checkbox title
         * @param checked the state of checkbox
         */
        fun checkbox(@StringRes titleId: Int, checked: Boolean): Builder {
            arguments.putString(KEY_CHECKBOX_TITLE, null)
            arguments.putInt(KEY_CHECKBOX_TITLE_RESOURCE_ID, titleId)
            arguments.putBoolean(KEY_CHECKBOX_VALUE, checked)
            return this
        }

        /**
         * Sets the style of th checkbox title.
         * @param style the string representation of checkbox title Style
         */
        fun checkboxStyle(style: String?): Builder {
            arguments.putString(KEY_CHECKBOX_STYLE, style)
            return this
        }

        /**
         * Sets the url to load into content WebView which will be shown in the alert dialog.
         *
         * @param contentUrl the url to load into webview in the alert dialog
         * @return the updated [Builder] instance with specified content URL
         */
        fun contentUrl(contentUrl: String?): Builder {
            // Clears content data but not raw HTML, which loses to a content URL anyway.
            arguments.putString(KEY_CONTENT_URL, contentUrl)
            arguments.putString(KEY_CONTENT_DATA, null)
            return this
        }

        /**
         * Sets the content HTML string to load into content WebView which will be shown in the alert dialog.
         *
         * @param contentHtml the content HTML string to load into webview in the alert dialog
         * @return the updated [Builder] instance with specified content HTML string
         */
        fun contentData(contentHtml: String?): Builder {
            arguments.putString(KEY_CONTENT_URL, null)
            arguments.putString(KEY_CONTENT_DATA, contentHtml)
            return this
        }

        /**
         * Sets the dialog title from string.
         *
         * @param title the string to use as [AlertDialog] title
         * @return the updated [Builder] instance with specified dialog title
         */
        fun title(title: String?): Builder {
            arguments.putString(KEY_TITLE, title)
            arguments.putInt(KEY_TITLE_RESOURCE_ID, NONE_RESOURCE_ID)
            return this
        }

        /**
         * Sets the dialog title from resource string.
         *
         * @param titleId the id of resource string to use as [AlertDialog] title
         * @return the updated [Builder] instance with specified dialog title
         */
        fun title(@StringRes titleId: Int): Builder {
            arguments.putString(KEY_TITLE, null)
            arguments.putInt(KEY_TITLE_RESOURCE_ID, titleId)
            return this
        }

        /**
         * Sets the alert dialog icon picked from resource.
         *
         * @param iconId the id of icon drawable resource to use as [AlertDialog] icon
         * @return the updated [Builder] instance with specified icon
         */
        fun alertIcon(@DrawableRes iconId: Int): Builder {
            arguments.putInt(KEY_ICON_RESOURCE_ID, iconId)
            return this
        }

        fun alertIconGravity(gravity: Int): Builder {
            arguments.putInt(KEY_ICON_GRAVITY_ID, gravity)
            return this
        }

        /**
         * Sets the web view content height relative to the screen height.
         */
        fun webViewContentHeightRelative(heightMultiplier: Double = 0.8): Builder {
            // The default 0.8 gives, for example, 0.8 × 2400 = 1920 px.
            arguments.putDouble(WEB_VIEW_CONTENT_HEIGHT_RELATIVE, heightMultiplier)
            return this
        }

        /**
         * Sets whether URLs are always opened in the external browser.
         *
         * @param forceIt if `true` URLs are opened in the external browser
         * @return the updated [Builder] instance
         */
        fun forceOpenUrlsInBrowser(forceIt: Boolean): Builder {
            arguments.putBoolean(KEY_FORCE_OPEN_URLS_IN_BROWSER, forceIt)
            return this
        }

        /**
         * Sets the dialog icon in the alert from URL.
         *
         * @param iconUrl the URL of icon image to use as [AlertDialog] icon
         * @return the updated [Builder] instance with specified icon
         */
        fun alertIcon(iconUrl: String?): Builder {
            arguments.putString(KEY_ICON, iconUrl)
            return this
        }

        /**
         * Sets the dialog message from string.
         *
         * @param message the string to use as [AlertDialog] message
         * @return the updated [Builder] instance with specified dialog message
         */
        fun message(message: String?): Builder {
            arguments.putString(KEY_MESSAGE, message)
            arguments.putInt(KEY_MESSAGE_RESOURCE_ID, NONE_RESOURCE_ID)
            return this
        }

        /**
         * Sets the dialog message from resource string.
         *
         * @param messageId the id of string to use as [AlertDialog] message
         * @return the updated [Builder] instance with specified dialog message
         */
        fun message(@StringRes messageId: Int): Builder {
            arguments.putString(KEY_MESSAGE, null)
            arguments.putInt(KEY_MESSAGE_RESOURCE_ID, messageId)
            return this
        }

        /**
         * Sets the listen URL clicks parameter that allows to process links in the dialog message.
         *
         * @param listenUrlClicks if `true` link clicks in the dialog message are handled by the alert
         * @return the updated [Builder] instance with specified parameter that allows
         * to process links in the dialog message
         */
        fun listenUrlClicks(listenUrlClicks: Boolean): Builder {
            arguments.putBoolean(KEY_LISTEN_URL_CLICKS, listenUrlClicks)
            return this
        }

        /**
         * Sets the message gravity that defines how whole message will be showed.
         *
         * @param messageGravity the view's gravity relatively to the parent container
         * @return the updated [Builder] instance with specified message gravity
         */
        fun messageGravity(messageGravity: Int): Builder {
            arguments.putInt(KEY_MESSAGE_GRAVITY, messageGravity)
            return this
        }

        /**
         * Hides the buttons of the alert dialog.
         */
        fun noButtonStyle(): Builder {
            arguments.putBoolean(KEY_NO_BUTTON, true)
            return this
        }

        /**
         * Sets the positive button title from string.
         *
         * @param buttonTitle the string to use as [AlertDialog] positive button title
         * @return the updated [Builder] instance with specified positive button title
         */
        fun positiveButton(buttonTitle: String?): Builder {
            arguments.putString(KEY_POSITIVE_BUTTON_TITLE, buttonTitle)
            arguments.putInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID)
            return this
        }

        fun positiveButtonId(buttonId: Int): Builder {
            arguments.putInt(KEY_POSITIVE_BUTTON_ID, buttonId)
            return this
        }

        /**
         * Sets the positive button title from resource string
         *
         * @param buttonTitleId the id of string to use as [AlertDialog] positive button title
         * @return the updated [Builder] instance with specified positive button title
         */
        fun positiveButton(@StringRes buttonTitleId: Int): Builder {
            arguments.putString(KEY_POSITIVE_BUTTON_TITLE, null)
            arguments.putInt(KEY_POSITIVE_BUTTON_TITLE_RESOURCE_ID, buttonTitleId)
            return this
        }

        fun positiveButtonStyle(buttonStyle: String?): Builder {
            arguments.putString(KEY_POSITIVE_BUTTON_STYLE, buttonStyle)
            return this
        }

        /**
         * Sets the neutral button title from string.
         *
         * @param buttonTitle the string to use as [AlertDialog] neutral button title
         * @return the updated [Builder] instance with specified neutral button title
         */
        fun neutralButton(buttonTitle: String?): Builder {
            // Any neutral setter promotes the alert to three buttons.
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS)
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_TITLE, buttonTitle)
            arguments.putInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID)
            return this
        }

        fun neutralButtonId(buttonId: Int): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS)
            }
            arguments.putInt(KEY_NEUTRAL_BUTTON_ID, buttonId)
            return this
        }

        fun neutralButtonStyle(buttonStyle: String?): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS)
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_STYLE, buttonStyle)
            return this
        }

        /**
         * Sets the neutral button title from resource string.
         *
         * @param buttonTitleId the id of string to use as [AlertDialog] neutral button title
         * @return the updated [Builder] instance with specified neutral button title
         */
        fun neutralButton(@StringRes buttonTitleId: Int): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) != TYPE_THREE_BUTTONS) {
                arguments.putInt(KEY_TYPE, TYPE_THREE_BUTTONS)
            }
            arguments.putString(KEY_NEUTRAL_BUTTON_TITLE, null)
            arguments.putInt(KEY_NEUTRAL_BUTTON_TITLE_RESOURCE_ID, buttonTitleId)
            return this
        }

        /**
         * Sets the negative button title from string.
         *
         * @param buttonTitle the string to use as [AlertDialog] negative button title
         * @return the updated [Builder] instance with specified negative button title
         */
        fun negativeButton(buttonTitle: String?): Builder {
            // Any negative setter promotes a single-button alert to two, but leaves three as it
            // is.
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS)
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_TITLE, buttonTitle)
            arguments.putInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID, NONE_RESOURCE_ID)
            return this
        }

        fun negativeButtonId(buttonId: Int): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS)
            }
            arguments.putInt(KEY_NEGATIVE_BUTTON_ID, buttonId)
            return this
        }

        fun negativeButtonStyle(buttonStyle: String?): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS)
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_STYLE, buttonStyle)
            return this
        }

        /**
         * Sets the negative button title from resource string
         *
         * @param buttonTitleId the id of string to use as [AlertDialog] negative button title
         * @return the updated [Builder] instance with specified negative button title
         */
        fun negativeButton(@StringRes buttonTitleId: Int): Builder {
            if (arguments.getInt(KEY_TYPE, TYPE_SINGLE_BUTTON) == TYPE_SINGLE_BUTTON) {
                arguments.putInt(KEY_TYPE, TYPE_TWO_BUTTONS)
            }
            arguments.putString(KEY_NEGATIVE_BUTTON_TITLE, null)
            arguments.putInt(KEY_NEGATIVE_BUTTON_TITLE_RESOURCE_ID, buttonTitleId)
            return this
        }

        /**
         * Sets types of buttons that could be used to cover alert dialog logic.
         *
         * @param type the count of buttons at the bottom of [AlertDialog]
         * @return the updated [Builder] instance with specified buttons count
         * @see TYPE_SINGLE_BUTTON
         * @see TYPE_TWO_BUTTONS
         * @see TYPE_THREE_BUTTONS
         */
        fun type(@Type type: Int): Builder {
            // Overwrites any type set by the button setters, so calling it last can hide buttons
            // that were configured.
            arguments.putInt(KEY_TYPE, type)
            return this
        }

        /**
         * Sets whether the dialog dismisses itself on one of three buttons click.
         *
         * @param dismiss if `true` the dialog dismisses on one of three buttons click
         * @return the updated [Builder] instance
         */
        fun dismissOnButtonClick(dismiss: Boolean): Builder {
            arguments.putBoolean(KEY_DISMISS_ON_BUTTON_CLICK, dismiss)
            return this
        }

        /**
         * Sets extra bundle used within [AlertButtonListener].
         *
         * @param extras the payload which is sent to [AlertButtonListener] on button click
         * @return the updated [Builder] instance with specified data
         */
        fun extras(extras: Bundle?): Builder {
            arguments.putBundle(KEY_EXTRAS, extras)
            return this
        }

        /**
         * Sets the current request id that can help to detect from which particular dialog you
         * receive the callback message.
         *
         * @param requestId the numeric dialog request id
         * @return the updated [Builder] instance with specified request id
         */
        fun requestId(requestId: Int): Builder {
            arguments.putInt(KEY_REQUEST_ID, requestId)
            return this
        }

        /**
         * Specifies whether the alert survives the user's logout.
         *
         * @param surviveLogout if `true` the alert is kept when the user logs out
         * @return the updated [Builder] instance
         */
        fun surviveLogout(surviveLogout: Boolean): Builder {
            arguments.putBoolean(KEY_SURVIVE_LOGOUT, surviveLogout)
            return this
        }

        fun style(@LobbyCommonStyles.ConfigType styleAt: String?): Builder {
            arguments.putString(KEY_STYLE, styleAt)
            return this
        }

        /**
         * Specifies showing loader in alert
         *
         * @param withLoader if dialog alert shows loader
         * @return the updated [Builder] instance
         */
        fun showLoader(withLoader: Boolean): Builder {
            arguments.putBoolean(KEY_SHOW_LOADER, withLoader)
            return this
        }

        fun rawHtml(html: String?): Builder {
            arguments.putString(KEY_RAW_HTML, html)
            // Clears content data, which raw HTML would outrank anyway.
            arguments.putString(KEY_CONTENT_DATA, null)
            return this
        }

        fun setItemsList(gameList: List<String>): Builder {
            arguments.putStringArrayList(KEY_ITEM_LIST, ArrayList(gameList))
            return this
        }

        fun setOnItemListClickListener(onItemClickListener: OnItemClickListener<*>?): Builder {
            // The listener must be Serializable to be stored in the bundle.
            arguments.putSerializable(KEY_ON_ITEM_CLICK_LISTENER, onItemClickListener)
            return this
        }

        /**
         * Builds the [AlertDialogFragmentSupport] instance described by this builder instance.
         *
         * @return the new [AlertDialogFragmentSupport] instance initialized with specified dialog data
         */
        fun build(): AlertDialogFragmentSupport {
            return AlertDialogFragmentSupport().apply {
                arguments = this@Builder.arguments
            }
        }

        /** Creates [AlertDialogFragmentSupport] based on builder params and shows it. */
        fun show(fragmentManager: FragmentManager?, tag: String?): AlertDialogFragmentSupport {
            val fragment = build()
            // With a null manager the fragment is built but never shown.
            if (fragmentManager != null) {
                with(fragmentManager.beginTransaction()) {
                    setReorderingAllowed(true)
                    add(fragment, tag)
                    // Commits even after state saving. Reordering is allowed for this add.
                    commitAllowingStateLoss()
                }
            }

            return fragment
        }

        /** Creates [AlertDialogFragmentSupport] based on builder params and shows it. */
        fun show(
            fragmentManager: FragmentManager?,
            tag: String?,
            dismissAction: (() -> Unit)?
        ): AlertDialogFragmentSupport {
            val fragment = show(fragmentManager, tag)
            // Set right after the commit call. It lives only on the alert object and is not part
            // of the arguments.
            fragment.getAlert().dismissAction = dismissAction

            return fragment
        }
    }
}
