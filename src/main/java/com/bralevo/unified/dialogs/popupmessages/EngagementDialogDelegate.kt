/*
 * Runs a popup message dialog for a host fragment that implements IEngagementDialogFragment. It
 * parses a JSON DialogInfo, builds an untitled dialog window 320dp wide, inflates one of two
 * content stubs, styles the views from the lobby's common styles, renders the message as HTML in a
 * WebView and binds up to three slot buttons plus the close view. onCreate must run first, because
 * the other steps read dialogInfo and middleLayer, which only onCreate sets. Every button click
 * goes through one listener that reads the button's tag, runs the action for its type, then
 * submits the button input and dismisses.
 */
package com.bralevo.unified.dialogs.popupmessages

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView

import androidx.activity.ComponentDialog
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.google.gson.Gson
import com.bralevo.game.GameLayer
import com.bralevo.game.web.Html5HtcmdConfigUrlAdapter
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.features.toastermessage.json.Button as DialogButton
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.model.config.get
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.commons.game.GameLauncher
import com.bralevo.unified.commons.transit.TransitAction
import com.bralevo.unified.commons.transit.TransitActivity
import com.bralevo.unified.commons.webkit.DepositNavigator
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.externalpage.ExternalPageActivity
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.convertLabelStyleToCss
import com.bralevo.utils.IoUtils

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no view references between calls; each step looks views up again by id from the root it is
 * given.
 */
class EngagementDialogDelegate {
    private val iEngagementDialogFragment: IEngagementDialogFragment
    private val json: String
    private lateinit var middleLayer: MiddleLayer
    private val lifecycleScope: LifecycleCoroutineScope
    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialogInfo: DialogInfo
    /**
     * Set to the slot chosen for a "cancel" entry; if several cancel entries exist, the last one
     * wins.
     */
    private var cancelButton: Button? = null

    constructor(iEngagementDialogFragment: IEngagementDialogFragment, json: String, lifecycleScope: LifecycleCoroutineScope) {
        this.iEngagementDialogFragment = iEngagementDialogFragment
        this.json = json
        this.lifecycleScope = lifecycleScope
    }

    fun getDialog(): Dialog {
        return iEngagementDialogFragment.getDialog1()
    }

    /**
     * Gson throws on malformed JSON. The cast to LobbyApplication throws ClassCastException if the
     * host application is of another type.
     */
    fun onCreate() {
        val gson = Gson()
        dialogInfo = gson.fromJson(json, DialogInfo::class.java)
        middleLayer =
            (iEngagementDialogFragment.getFragmentActivity().application as LobbyApplication).middleLayer
    }

    /**
     * Back presses are forwarded to the activity's dispatcher, so back is handled by the activity
     * rather than simply closing the dialog.
     */
    fun onCreateDialog(): Dialog {
        val dialog =
            ComponentDialog(iEngagementDialogFragment.getFragmentActivity(), R.style.Theme_AlertDialog)
        dialog.addOnBackPressedCallback { iEngagementDialogFragment.getFragmentActivity().onBackPressedDispatcher.onBackPressed() }
        return dialog
    }

    /**
     * requestFeature must come before the dialog's content is set, so this runs before the
     * inflated view is returned. The !! calls throw if the dialog has no window. Touches outside
     * are ignored, so the dialog closes only through its buttons or a back press.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        iEngagementDialogFragment.getDialog1().setCanceledOnTouchOutside(false)
        iEngagementDialogFragment.getDialog1().getWindow()!!.requestFeature(Window.FEATURE_NO_TITLE)
        val windowParams = iEngagementDialogFragment.getDialog1().getWindow()!!.attributes
        windowParams.width = AndroidUtils.dpToPixels(
            iEngagementDialogFragment.getFragmentActivity(),
            320
        )
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        val window = iEngagementDialogFragment.getDialog1().getWindow()
        window?.setAttributes(windowParams)
        return inflater.inflate(R.layout.popup_message_layout, container, false)
    }

    /**
     * The message holder, the buttons bar and the optional close button are styled from
     * POPUP_MESSAGE_STYLE. The popup_view background is applied only to the single-content layout.
     * If the style has no "label:popup_message" entry, no HTML is loaded into the WebView.
     */
    private fun applyViewStyle(view: View) {
        val style =
            middleLayer.lobbyRepository.commonStyles
                .requireConfigStyle(POPUP_MESSAGE_STYLE)
        view.findViewById<View>(R.id.close)?.applyButtonStyle(style.getStyleByKey("button:close_button"))
        view.findViewById<View>(R.id.message_holder)
            .applyBasicStyle(style.getStyleByKey("view:text_area_background"))
        if (!dialogInfo.hasImageAndMessage) {
            view.findViewById<View>(R.id.constraint)
                .applyBasicStyle(style.getStyleByKey("view:popup_view"))
        }
        view.findViewById<View>(R.id.button_background_layout)
            .applyBasicStyle(style.getStyleByKey("view:buttons_bar_background"))
        val labelStyle = style.getStyleByKey("label:popup_message")
        if (labelStyle != null) {
            val htmlContent = dialogInfo.message
            if (htmlContent != null) {
                if (!htmlContent.isBlank()) {
                    val inputStream =
                        view.context.resources.openRawResource(R.raw.engagement_template)
                    val baseHTML = IoUtils.readStream(inputStream)
                    val cssResult = convertLabelStyleToCss(view.context, labelStyle, htmlContent)
                    // $style$ is replaced before $content$ is inserted. As a result, a literal
                    // "$style$" inside the message text stays as it is, while a "$content$"
                    // produced by the CSS would also be replaced.
                    val styledTemplate = baseHTML.replace("\$style\$", cssResult)
                    val pageHtml = styledTemplate.replace("\$content\$", htmlContent)
                    val webView = view.findViewById<WebView>(R.id.textViewWebView)
                    // A null base URL means the page has no origin of its own; the HTML string is
                    // the whole document.
                    webView.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null)
                }
            }
        }
    }

    /**
     * The stub is inflated before styling and before the lookups below, so views from the chosen
     * content layout are in the hierarchy when they are searched for.
     */
    fun onViewCreated(view: View) {
        if (dialogInfo.hasImageAndMessage) {
            val viewStub = view.findViewById<ViewStub>(R.id.image_and_text_content)
            viewStub.inflate()
        } else {
            val viewStub = view.findViewById<ViewStub>(R.id.image_or_text_content)
            viewStub.inflate()
        }
        applyViewStyle(view)
        val webView = view.findViewById<WebView>(R.id.textViewWebView)
        val closeButton = view.findViewById<Button>(R.id.close)
        // The close view gets no tag here. A tap on it then submits nothing and only dismisses,
        // unless createButton later tags it for a "close" entry.
        closeButton.setOnClickListener(onClickListener)
        // The holder is shown only for a non-blank message. The transparent WebView background
        // lets the holder's styled background show through.
        if (dialogInfo.message != null) {
            if (!dialogInfo.message!!.isBlank()) {
                view.findViewById<View>(R.id.message_holder).visibility = View.VISIBLE
                webView.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // The image view is shown and loaded, fit-centred, only when dialogData has a non-blank
        // imageUrl.
        if (dialogInfo.dialogData?.imageUrl != null) {
            if (!dialogInfo.dialogData!!.imageUrl!!.isBlank()) {
                val imageView = view.findViewById<ImageView>(R.id.imageView2)
                imageView.visibility = View.VISIBLE
                val imageBuilder = GlideImageProvider.ImageLoaderBuilder.forView(imageView)
                imageBuilder.fitCenter = true
                imageBuilder.path(Uri.parse(dialogInfo.dialogData?.imageUrl))
                imageBuilder.build()
            }
        }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        // With wide viewport off, the page lays out at the WebView's own width instead of a
        // desktop-width viewport.
        settings.useWideViewPort = false
        settings.domStorageEnabled = true
        // The command mapping config feeds the request adapter that UnifiedWebViewClient uses. The
        // state listener sends link navigations back into this delegate.
        val commands = get(middleLayer.repository.commandMappingConfig)
        val requestAdapter = Html5HtcmdConfigUrlAdapter(commands)
        val webViewClient = UnifiedWebViewClient(requestAdapter)
        webViewClient.listener = webViewStateListener
        webView.webViewClient = webViewClient
        // createButton must run before talkBackInit, because the summary reads the visibility and
        // content descriptions that createButton sets.
        createButton(view)
        talkBackInit(view)

        // The button stays GONE here, so its listener, which stores the raw JSON under a debug
        // key, only runs if something else makes it visible.
        val debugSave = view.findViewById<View>(R.id.debug_save_button)
        debugSave.visibility = View.GONE
        debugSave.setOnClickListener {
            val sp = debugSave.context.getSharedPreferences("debug_prefs", Context.MODE_PRIVATE)
            sp.edit {
                putString("engagement_dialog_debug_saved_message", json)
                apply()
            }
        }
    }

    /**
     * Free slots are button1, button2 and button3, taken in that order. "cancel" and "actionable"
     * entries each take the next free slot, in JSON array order, and "close" reuses the close
     * view. For example, [actionable, cancel, close, actionable] fills button1, button2, the close
     * view and button3. A fourth actionable entry finds the queue empty and is skipped. Entries of
     * any other type bind nothing.
     */
    private fun createButton(root: View) {
        val buttons: Queue<Button> = LinkedList<Button>(
            listOf<Button>(
                root.findViewById(R.id.button1),
                root.findViewById(R.id.button2),
                root.findViewById(R.id.button3)
            )
        )
        var i = 0
        // No dialogData or no buttons list gives a size of 0, so the loop body never runs.
        val dialogInfoButtonsSize = if (dialogInfo.dialogData?.buttons != null) {
            dialogInfo.dialogData!!.buttons!!.size
        } else {
            0
        }
        while (i < dialogInfoButtonsSize) {
            val button = dialogInfo.dialogData?.buttons?.get(i)
            var targetButton: Button? = null
            if (button != null) {
                when (button.buttonType) {
                    "cancel" -> {
                        // Unlike the actionable branch, this polls without checking for an empty
                        // queue. If no slot is left, poll returns null and the safe calls below do
                        // nothing.
                        targetButton = buttons.poll()
                        val style =
                            middleLayer.lobbyRepository.commonStyles
                                .requireConfigStyle(POPUP_MESSAGE_STYLE)
                        val cancelStyle = style.getStyleByKey(POPUP_CANCEL_BUTTON_STYLE)
                        cancelButton = targetButton
                        // Visible text is set to a blank first, and the HTML-decoded label is
                        // posted to run on a later main-thread pass. The content description is
                        // set at once, so talkBackInit, which runs synchronously later in
                        // onViewCreated, already sees it.
                        cancelButton?.text = " "
                        targetButton?.post(Runnable { targetButton?.text = Html.fromHtml(button.buttonText) })

                        targetButton?.contentDescription = Html.fromHtml(button.buttonText)
                        targetButton?.applyButtonStyle(cancelStyle)
                    }

                    "actionable" -> if (!buttons.isEmpty()) {
                        targetButton = buttons.poll()
                        val style =
                            middleLayer.lobbyRepository.commonStyles
                                .requireConfigStyle(POPUP_MESSAGE_STYLE)
                        val actionableStyle = style.getStyleByKey(POPUP_ACTION_BUTTON_STYLE)
                        // The button is forced to one line unless the label contains a line break
                        // tag, matched without regard to case. "Play<BR>Now" stays multi-line,
                        // while "Play now" becomes single-line. A null label skips this step.
                        if (button.buttonText != null && !button.buttonText!!.contains("<br>", ignoreCase = true)) {
                            targetButton!!.setSingleLine()
                        }
                        targetButton?.applyButtonStyle(actionableStyle)
                        targetButton?.text = " "
                        targetButton?.post(Runnable { targetButton!!.text = Html.fromHtml(button.buttonText) })
                        targetButton?.contentDescription = Html.fromHtml(button.buttonText)
                    }

                    "close" -> {
                        targetButton = root.findViewById(R.id.close)
                    }
                }
                // The DialogButton entry is stored as the tag, and onClickListener reads it back
                // to find the action and input. Only slots that get an entry become visible.
                targetButton?.visibility = View.VISIBLE
                targetButton?.tag = button
                targetButton?.setOnClickListener(onClickListener)
            }
            i++
        }
    }

    /**
     * A tap on the close view ignores any action and only submits that entry's input, if it is
     * tagged, before dismissing. The suite map, shop and matching Xenia URL branches return early
     * and submit later, from a coroutine or a callback. Every other path, including unknown action
     * types and missing fields, falls through to the final submit and dismiss.
     */
    private val onClickListener = View.OnClickListener { v ->
        val button = v.tag as DialogButton?
        if (v.id != R.id.close) {
            val action = button?.action
            if (button != null && action != null) {
                when (action.type) {
                    "com.pt.casino.platform.playermessage.DialogButtonActionOpenGame" -> {
                        val gameCode = action.gameCode
                        if (gameCode != null) openGame(gameCode)
                        else Logger.error(
                            "EngagementDialogDelegate",
                            "Cannot initiate game launch, gameCode is missing."
                        )
                    }

                    "com.pt.casino.platform.playermessage.DialogButtonActionOpenGameSuiteMap" -> {
                        // URL resolution runs on the IO dispatcher. After withContext returns, the
                        // rest of the block resumes on lifecycleScope's main-thread dispatcher,
                        // where openKriseUrl touches the activity.
                        val context = Dispatchers.IO + SupervisorJob()
                        lifecycleScope.launch {
                            try {
                                val url = withContext(context) {
                                    val configUrl = middleLayer.getUrls.getUrl(
                                        UrlType.KRISE.id, emptyMap(),
                                        SuiteHelper.suiteParams(button.action?.gameSuiteCode)
                                    )
                                    // The block's value is the result of replacePlaceholders on
                                    // the config URL. toMapPage is called between fetching that
                                    // URL and the replacement.
                                    SuiteHelper.toMapPage()
                                    SuiteHelper.replacePlaceholders(configUrl)
                                }
                                openKriseUrl(url)
                                // The analytics event and the response are sent only after
                                // openKriseUrl returns without throwing.
                                val event = Events.just("map_opened")
                                event.withPlaceholder(
                                    "{map_source}",
                                    "engagement_msg"
                                )
                                middleLayer.analytics.sendEvent(event)
                                sendResponseAndDismiss(button.buttonInput)
                            } catch (e: Throwable) {
                                // Any throwable ends here with a log entry; a cancellation logs
                                // one extra line first. In that case the dialog stays open and no
                                // response is submitted.
                                if (e is CancellationException) {
                                    Logger.warn(
                                        "EngagementDialogDelegate",
                                        "Cancellation of " + Thread.currentThread().stackTrace[2]
                                    )
                                }
                                Logger.warn(
                                    "EngagementDialogDelegate",
                                    "Cannot open krise suite map page"
                                )
                            }
                        }
                        return@OnClickListener
                    }

                    "com.pt.casino.platform.playermessage.DialogButtonActionOpenGameFeatureShop" -> {
                        // Follows the same path as the suite map branch, but calls toShopPage,
                        // sends a "shop_opened" event and logs failures at error level.
                        val context = Dispatchers.IO + SupervisorJob()
                        lifecycleScope.launch {
                            try {
                                val url = withContext(context) {
                                    val unescapedConfigUrl = middleLayer.getUrls.getUrl(
                                        UrlType.KRISE.id, emptyMap(),
                                        SuiteHelper.suiteParams(button.action?.gameSuiteCode)
                                    )
                                    SuiteHelper.toShopPage()
                                    SuiteHelper.replacePlaceholders(unescapedConfigUrl)
                                }
                                openKriseUrl(url)
                                val event = Events.just("shop_opened")
                                event.withPlaceholder(
                                    "{shop_source}",
                                    "engagement_msg"
                                )
                                middleLayer.analytics.sendEvent(event)
                                sendResponseAndDismiss(button.buttonInput)
                            } catch (e: Throwable) {
                                if (e is CancellationException) {
                                    Logger.warn(
                                        "EngagementDialogDelegate",
                                        "Cancellation of " + Thread.currentThread().stackTrace[2]
                                    )
                                }
                                Logger.error(
                                    "EngagementDialogDelegate",
                                    "Exception when open krise page"
                                )
                            }
                        }
                        return@OnClickListener
                    }

                    "com.pt.casino.platform.playermessage.DialogButtonActionOpenUrl" -> {
                        val rawUrl = action.url
                        if (rawUrl != null) {
                            val xeniaGamesSettings = middleLayer.repository.configs.licenseeSettings.xeniaGames
                            // containsMatchIn matches the configured pattern anywhere in the URL,
                            // not only the whole string. The Regex is compiled on every click, so
                            // an invalid pattern throws here.
                            if (xeniaGamesSettings.isEnabled && Regex(xeniaGamesSettings.pattern).containsMatchIn(rawUrl)) {
                                openXeniaGame(rawUrl, action.width, action.height) {
                                    // In this case the response and dismissal wait for the Xenia
                                    // dialog's finish callback instead of happening at once.
                                    sendResponseAndDismiss(button.buttonInput)
                                }
                                return@OnClickListener
                            } else {
                                // The external page is opened with bonus messages on, and the
                                // listener then falls through to submit and dismiss.
                                openRawUrl(rawUrl, true)
                            }
                        }
                        else Logger.error(
                            "EngagementDialogDelegate",
                            "Cannot initiate opening custom url, url is missing"
                        )
                    }

                    "com.pt.casino.platform.playermessage.DialogButtonActionOpenCashier" -> openDeposit()
                }
            }
        }
        // openGame and openDeposit have already requested a dismissal before this point; this call
        // still submits the input for them.
        sendResponseAndDismiss(button?.buttonInput)
    }

    /**
     * DepositNavigator is checked before TransitActivity. If the activity is neither, nothing
     * opens but the dialog is still dismissed.
     */
    private fun openDeposit() {
        val activity = activity
        if (activity is DepositNavigator) {
            activity.showDeposit()
        } else if (activity is TransitActivity) {
            activity.transitAction(TransitAction.OpenDepositTransitAction)
        }
        dismiss()
    }

    private fun openGame(gameCode: String) {
        val activity = activity
        // The game is launched as live only when the dialog's productType equals
        // DialogInfo.PRODUCT_TYPE_LIVE. The "engagement_msg" source is passed into the launch
        // analytics.
        val isLive = DialogInfo.PRODUCT_TYPE_LIVE == dialogInfo.productType
        val analyticsParams = GameLayer.Helper.analyticsParams("", "engagement_msg")
        if (activity is GameLauncher) {
            activity.runGameForReal(gameCode, analyticsParams, isLive)
        } else if (activity is TransitActivity) {
            activity.transitAction(
                TransitAction.OpenGameTransitAction(
                    gameCode,
                    analyticsParams,
                    isLive
                )
            )
        }
        dismiss()
    }

    /**
     * Utils.openUrlWithMode resolves the raw URL against the configured URLs and client type, then
     * hands the resolved URL to the lambda. The lambda starts ExternalPageActivity for result on
     * the host activity with request code 257.
     */
    private fun openRawUrl(url: String, needShowBonusMessages: Boolean) {
        val activity = activity
        val middleLayer = middleLayer

        Utils.openUrlWithMode(
            context = activity,
            urls = middleLayer.getUrls,
            rawUrl = url,
            clientType = middleLayer.repository.configs.licenseeSettings.clientType
        ) { resolveUrl, _, _ ->
            val intent = Intent(iEngagementDialogFragment.getFragmentActivity(), ExternalPageActivity::class.java).apply {
                putExtra("com.bralevo.unified.url", resolveUrl)
                // getBooleanQueryParameter treats a missing parameter as the default false. A
                // value of "false" or "0" also gives false, so "...?isIFrameRequired=true" turns
                // the wrapper on.
                putExtra("com.bralevo.unified.usePostMessageWrapper", Uri.parse(resolveUrl).getBooleanQueryParameter("isIFrameRequired", false))
                putExtra("com.bralevo.unified.showBonusMessages", needShowBonusMessages)
                action = "com.bralevo.unified.externalpage.sample"
            }
            iEngagementDialogFragment.getFragmentActivity().startActivityForResult(intent, 257)
        }

    }

    /**
     * An explicit width or height from the action wins over the URL's query values, and
     * non-numeric query values become null. For example, "…/g?width=800&height=600" with action
     * width 1024 and no height gives 1024 × 600. The game URL is the text before the first "|", or
     * the whole URL if there is none.
     */
    private fun openXeniaGame(url: String, width: Int?, height: Int?, onFinished: () -> Unit) {
        val uri = Uri.parse(url)
        val suggestedWidth = uri.getQueryParameter("width")?.toIntOrNull()
        val suggestedHeight = uri.getQueryParameter("height")?.toIntOrNull()
        val baseUrl = url.substringBefore("|")

        (middleLayer.lobby.commonDialogs as CommonDialogsImpl).showXeniaGamesDialog(
            fragmentManager = iEngagementDialogFragment.getFragmentActivity().getSupportFragmentManager(),
            gameUrl = baseUrl,
            gameWidth = width ?: suggestedWidth,
            gameHeight = height ?: suggestedHeight,
            finishCallback = onFinished
        )
    }

    /**
     * Nothing opens unless the activity implements ExternalPageNavigator. The calling branch still
     * sends analytics, submits and dismisses either way.
     */
    private fun openKriseUrl(url: String) {
        if (iEngagementDialogFragment.getFragmentActivity() is ExternalPageNavigator) {
            (iEngagementDialogFragment.getFragmentActivity() as ExternalPageNavigator)
                .openUrl(ExternalPageParams(url, null, true, false, false, false, false, null, true, null, false, false))
        }
    }

    /**
     * Read fresh on each access, so it always reflects the fragment's current activity.
     */
    private val activity: FragmentActivity
        get() = iEngagementDialogFragment.getFragmentActivity()

    private fun dismiss() {
        iEngagementDialogFragment.dismissFragmentAllowingStateLoss()
    }

    /**
     * The input is submitted with the dialog and session ids only when it is non-null. The
     * dismissal happens in every case, so a button without input just closes the dialog.
     */
    private fun sendResponseAndDismiss(buttonInput: String?) {
        if (buttonInput != null) {
            val authService = middleLayer.network.networkManager.getServiceImplementation(
                IAuthenticationService::class.java
            )
            authService.submitAdvancedDialog(dialogInfo.dialogId, dialogInfo.sessionId, buttonInput, true, null)
        }
        dismiss()
    }

    /**
     * Only shouldOverrideUrlLoading acts. A link tapped in the message is sent to openRawUrl with
     * bonus messages off, and true reports the navigation as handled; the other callbacks do
     * nothing.
     */
    private val webViewStateListener: UnifiedWebViewClient.StateChangedListener =
        object : UnifiedWebViewClient.StateChangedListener {
        override fun onInterceptRequest() {
        }

        override fun onPageFinished(url: String) {
        }

        override fun onPageStarted(url: String) {
        }

        override fun onPageTimeout() {
        }

        override fun onReceivedError() {
        }

        override fun shouldOverrideUrlLoading(url: String): Boolean {
            openRawUrl(url, false)
            return true
        }
    }

    /**
     * Builds a TalkBack summary from the message and the content descriptions of the visible
     * buttons, sets it as the message holder's content description and announces it.
     *
     * @param view the root view
     */
    private fun talkBackInit(view: View) {
        val messageHolder = view.findViewById<View>(R.id.message_holder)
        // Without a message holder there is nowhere to attach the summary, so no announcement is
        // made.
        if (messageHolder == null) return
        val closeButton = view.findViewById<View>(R.id.close)
        val button1 = view.findViewById<Button>(R.id.button1)
        val button2 = view.findViewById<Button>(R.id.button2)
        val button3 = view.findViewById<Button>(R.id.button3)

        val builder = StringBuilder()
        // A null message becomes an empty Spanned, which is skipped below, so the summary then
        // starts with the first button.
        val htmlText = dialogInfo.message ?: ""
        val spannedText = Html.fromHtml(htmlText)

        if (spannedText != null && spannedText.length != 0) {
            // No separator follows the message, so the first button's text runs straight on.
            // Message "Hi" with button1 "Play" gives "HiPlay\n".
            builder.append(spannedText)
        }

        // Block for Button1
        if (button1.visibility == View.VISIBLE) {
            val cd1 = button1.contentDescription
            if (cd1 != null && cd1.length != 0) {
                builder.append(button1.contentDescription.toString())
                builder.append('\n')
            }
        }

        // Block for Button2
        if (button2.visibility == View.VISIBLE) {
            val cd2 = button2.contentDescription
            if (cd2 != null && cd2.length != 0) {
                builder.append(button2.contentDescription.toString())
                builder.append('\n')
            }
        }

        // Block for Button3
        if (button3.visibility == View.VISIBLE) {
            val cd3 = button3.contentDescription
            if (cd3 != null && cd3.length != 0) {
                builder.append(button3.contentDescription.toString())
                builder.append('\n')
            }
        }

        // Block for Close
        if (closeButton.visibility == View.VISIBLE) {
            val cdClose = closeButton.contentDescription
            if (cdClose != null && cdClose.length != 0) {
                builder.append(closeButton.contentDescription)
                builder.append('\n')
            }
        }

        // --- Final Accessibility Update ---
        // We write the summary into the container's description
        messageHolder.contentDescription = builder.toString()

        // Announce the summary to the user
        messageHolder.announceForAccessibility(builder.toString())
    }

    /**
     * Keys looked up in the lobby's common styles: the popup style group, and the per-button
     * entries inside it used for actionable and cancel slots.
     */
    companion object {
        const val POPUP_MESSAGE_STYLE = "enhanced_message:popup_message"
        const val POPUP_ACTION_BUTTON_STYLE = "button:actionable_button"
        const val POPUP_CANCEL_BUTTON_STYLE = "button:cancel_button"
    }
}
