/*
 * A WebChromeClient that connects a page's file inputs to a system chooser (any openable file,
 * plus a camera capture when permitted), hands web permission requests to a permission handler,
 * and keeps its popup WebView in a view model so the popup outlives this client. onShowFileChooser
 * stores the page's callback, then either asks for camera permission and returns false, or calls
 * showFileChooser, which builds the chooser and starts it through starterForResult under
 * FILE_CHOOSER_SELECTED. The host must pass that result to onActivityResult, which answers the
 * stored callback with the picked Uri or the camera file Uri. Back navigation walks the popup's
 * history before removing it.
 */
package com.bralevo.unified.externalpage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralevo.permissions.PermissionManager
import com.bralevo.permissions.WebViewPermissionHandler
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.commons.ContextProvider
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.webview.viewmodel.WebViewModel

open class FileChooserDialogSupportChromeClient(
    popupWebViewContainer: ViewGroup,
    client: WebViewClient? = null,
    commonDialogs: CommonDialogs,
    private val permissionManager: PermissionManager,
    private val contextProvider: ContextProvider,
    private val starterForResult: StarterForResult,
    private val popupViewModel: WebViewModel
) : DialogSupportChromeClient(popupWebViewContainer, client), NavigableChromeClient {

    /**
     * Built on first use from the constructor's dialogs and permission manager; it also carries
     * the cameraPermissionCancelled flag read in onShowFileChooser.
     */
    private val webViewPermissionsHandler: WebViewPermissionHandler by lazy {
        WebViewPermissionHandler(commonDialogs, permissionManager)
    }
    /**
     * Set by onShowFileChooser and answered in onActivityResult; a new chooser request overwrites
     * any callback still pending.
     */
    private var fileChooserPathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Target file for the camera intent, used as the result when the returned Intent carries no
     * data, as when the camera wrote to this file instead.
     */
    private var capturedImageURI: Uri? = null

    /**
     * Rebuilds the view model's WebView with the container's context and mirrors it into the
     * superclass field so both point at the same instance.
     */
    override fun createPopupWebView() {
        popupViewModel.popupWebView.recreate(popupWebViewContainer.context)
        super.popupWebView = popupViewModel.popupWebView.value
    }

    /**
     * Restores a popup kept in the view model: one with a non-empty URL is first removed from its
     * old parent, because addView needs a view with no parent.
     */
    init {
        super.popupWebView = popupViewModel.popupWebView.value
        if (isPopupWebViewActive()) {
            super.popupWebView?.detachFromParent()
            popupWebViewContainer.addView(super.popupWebView)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FILE_CHOOSER_SELECTED -> {
                // A cancelled or failed pick hands null to the page so its file input gets an
                // answer.
                if (resultCode != Activity.RESULT_OK) {
                    fileChooserPathCallback?.onReceiveValue(null)
                    return
                }
                if (fileChooserPathCallback == null) return
                // A picked content Uri wins over the camera file; either way the page gets a
                // one-element array.
                val uriArray = arrayOf((data?.data ?: capturedImageURI)!!)
                fileChooserPathCallback!!.onReceiveValue(uriArray)
            }
        }
        // Clearing after answering keeps the same callback from being answered twice.
        fileChooserPathCallback = null
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        Logger.d("$request")
        // Granting or denying, with any dialogs, is left to the handler, which needs the context
        // provider.
        webViewPermissionsHandler.handleWebViewPermissionRequest(request, contextProvider)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        super.onPermissionRequestCanceled(request)
        Logger.d("$request")
    }

    /**
     * Handle file chooser, camera capture from WebView
     *
     * @param webView           the current WebView instance
     * @param filePathCallback  callback to return result a single or multiple Uris depending on fileChooserParams
     * @param fileChooserParams parameters for file picker
     * @return true to indicate upload handling, false - to prevent it
     */
    override fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        Logger.d("")
        fileChooserPathCallback = filePathCallback

        val webViewActivity = webView.context // to ensure it's started activity, not application context
        // Permission is requested first only when the context is a BaseActivity, camera access is
        // missing, not permanently denied and not cancelled before; e.g. a permanent denial skips
        // the request and shows the chooser without a camera entry.
        if (webViewActivity is BaseActivity && !webViewPermissionsHandler.hasCameraPermissions(webViewActivity)
            && !webViewPermissionsHandler.isNeverAskAgainCameraPermission(webViewActivity as Activity)
            && !webViewPermissionsHandler.cameraPermissionCancelled
        ) {
            // cancel showing fileChooser as permission needs to be granted before
            webViewPermissionsHandler.requestCameraPermissions(webViewActivity as ContextProvider)
            // False tells WebView this request is not handled here; the callback stays stored.
            return false
        } else {
            showFileChooser(webViewPermissionsHandler.hasCameraPermissions(webViewActivity))
        }
        return true
    }

    /**
     * Makes a fresh capture target on each call, replacing the previous capturedImageURI.
     */
    protected fun showFileChooser(cameraGranted: Boolean) {

        val wrapper = PhotoStorageWrapper()
        val appContext = contextProvider.context.applicationContext
        val packageName = appContext?.packageName ?: ""

        capturedImageURI = Uri.fromFile(wrapper.getImageFile(packageName))

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, capturedImageURI)
        }

        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        // The chooser lists any openable file type; the camera intent is added as an extra first
        // option only when cameraGranted is true.
        val chooserIntent = Intent.createChooser(getContentIntent, "").apply {
            if (cameraGranted) {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent))
            }
        }
        // The outcome returns through onActivityResult under this same request code.
        starterForResult.startForResult(chooserIntent, FILE_CHOOSER_SELECTED)
    }

    override fun goBack() {
        if (popupWebView?.canGoBack() == true) {
            popupWebView?.goBack()
        } else {
            removeSelf()
        }
    }

    private fun WebView.detachFromParent() {
        val parent = this.parent as? ViewGroup
        parent?.removeView(this)
    }

    /**
     * Back is claimed only while the popup has a URL loaded, matching the check in init.
     */
    override fun canGoBack() = isPopupWebViewActive()

    private fun isPopupWebViewActive(): Boolean {
        return !(popupWebView?.url.isNullOrEmpty())
    }

    companion object {
        private const val FILE_CHOOSER_SELECTED = 0x01
    }
}
