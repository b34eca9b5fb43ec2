/*
 * Shows a web view from the presenter inside a styled container, with a loading overlay on top. It
 * also turns JavaScript alert and confirm prompts into lobby alert dialogs. The pending JsResult
 * is kept until an alert button, or saving the state, confirms or cancels it. onViewCreated must
 * run before show, showProgress or hideProgress, because those use the container and loading view
 * with !!.
 */
package com.bralevo.unified.messaging

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import androidx.annotation.CallSuper
import androidx.fragment.app.viewModels
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.externalpage.ExternalPageActivity
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.view.LoadingView
import com.bralevo.unified.webview.viewmodel.WebViewModel
import com.bralevo.unified.webview.viewmodel.WebViewModelFactory

abstract class ExternalMessagingFragment :
	BaseFragment<MessagingContract.Presenter, MessagingContract.Navigator>(),
	MessagingContract.View, AlertButtonListener {

	protected val viewModel: WebViewModel by viewModels { WebViewModelFactory(context) }
	private var messagingContainer: ViewGroup? = null
	private var loadingView: LoadingView? = null

	private var webViewConfirmationResult: JsResult? = null

	protected abstract val style: Style

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// requireArguments throws if the fragment has no arguments, and a missing key gives false.
		popBackStack = requireArguments().getBoolean(POP_BACK_STACK, false)
		viewModel.onCreate(context)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_messaging, container, false)
	}

	@CallSuper
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		messagingContainer = findViewById(R.id.container) as ViewGroup?
		loadingView = findViewById(R.id.loading_view) as LoadingView?
		loadingView!!.progressView.isIndeterminate = true

		val style = style
		messagingContainer?.applyBasicStyle(style)
		// The default background is cleared before the loading style is applied, so it is dropped
		// whether or not the style sets one.
		style.getStyleByKey(STYLE_LOADING)?.apply {
			loadingView!!.background = null
			loadingView?.applyBasicStyle(this)
		}
		style.getStyleByKey("progress:progress_")?.let {
			loadingView!!.progressView.applyStyle(it)
		}
	}

	override fun onAlertButtonClicked(requestId: Int, buttonId: Int, bundle: Bundle?) {
		when (requestId) {
			ALERT_ID_MESSAGING_ERROR -> presenter?.onErrorClosed()
			ALERT_ID_WEBVIEW_CONFIRMATION -> {
				when (buttonId) {
					AlertDialogConstants.BUTTON_POSITIVE_ID -> {
						// Any other button id leaves the result neither confirmed nor cancelled,
						// but the reference is still released below.
						webViewConfirmationResult?.confirm()
					}
					AlertDialogConstants.BUTTON_NEGATIVE_ID -> {
						webViewConfirmationResult?.cancel()
					}
				}
				// Clearing the field means a later click cannot resolve a result that has already
				// been handled.
				webViewConfirmationResult = null
			}
		}
	}

	override fun show(webView: View?) {
		messagingContainer!!.apply {
			removeAllViews()
			(webView?.parent as? ViewGroup)?.removeView(webView)
			webView?.setBackgroundColor(
				this@ExternalMessagingFragment.resources.getColor(
					R.color.window_background_color,
					this@ExternalMessagingFragment.context?.theme
				)
			)
			addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		}
	}

	abstract override fun showError()

	override fun showProgress() {
		loadingView!!.visibility = View.VISIBLE
	}

	override fun hideProgress() {
		loadingView!!.visibility = View.GONE
	}

	override fun openExternalPage(url: String) {
		// The trailing lambda ignores its three arguments and opens url in ExternalPageActivity.
		Utils.openUrlWithMode(
			context,
			middle.getUrls,
			url,
			middle.repository.configs.licenseeSettings.clientType,
		) { _: String, _: FragmentScope?, _: String ->
			val intent =
				Intent(getFragmentActivity(), ExternalPageActivity::class.java)
			intent.putExtra("com.bralevo.unified.url", url)
			intent.putExtra(
				"com.bralevo.unified.usePostMessageWrapper",
				Uri.parse(url).getBooleanQueryParameter("isIFrameRequired", false)
			)
			intent.putExtra("com.bralevo.unified.showBonusMessages", false)
			intent.putExtra("com.bralevo.unified.hideHeaderButtons", true)
			intent.action = "com.bralevo.unified.externalpage.sample"
			// The activity starts it, so request code 257 comes back to the activity's
			// onActivityResult, not to this fragment's.
			requireActivity().startActivityForResult(intent, 257)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		(middle.lobby.commonDialogs as CommonDialogsImpl).hideDialog(
			childFragmentManager,
			FM_TAG_WEBVIEW_MESSAGING
		)
		// The pending prompt is cancelled before the state is saved, so the page is not left
		// waiting on a dialog that has just been hidden.
		webViewConfirmationResult?.cancel()
		webViewConfirmationResult = null
		super.onSaveInstanceState(outState)
	}

	fun showWebViewAlert(messageText: String?, result: JsResult?, useCancelButton: Boolean) {
		// With a null message no dialog appears, and the given result is neither stored nor
		// resolved.
		if (messageText != null) {
			webViewConfirmationResult = result
			Alert.builder().apply {
				requestId(ALERT_ID_WEBVIEW_CONFIRMATION)
				message(messageText)
				positiveButton(I18N.get("LOBBY_POPUP_OK"))
				positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
				// Without a cancel button the dialog offers only OK, which confirms the result.
				if (useCancelButton) {
					negativeButton(I18N.get("LOBBY_POPUP_CANCEL"))
					negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
				}
			}.show(childFragmentManager, FM_TAG_WEBVIEW_MESSAGING)
		}
	}

	companion object {
		private const val ALERT_ID_MESSAGING_ERROR = 21000
		/**
		 * This gives 21001, one after the error alert's id, which keeps the two request ids apart
		 * in onAlertButtonClicked.
		 */
		private const val ALERT_ID_WEBVIEW_CONFIRMATION = ALERT_ID_MESSAGING_ERROR + 1

		private const val FM_TAG_MESSAGING_ERROR = "MessagingErrorAlert"
		private const val FM_TAG_WEBVIEW_MESSAGING = "MessagingWebViewAlert"

		private const val STYLE_LOADING = "loading"

		private const val POP_BACK_STACK = "popBackStack"
	}
}
