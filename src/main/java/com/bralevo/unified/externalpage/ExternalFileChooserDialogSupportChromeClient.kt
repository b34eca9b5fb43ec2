/*
 * Adds browser hand-off, navigation-button refresh and title syncing on top of the file-chooser
 * chrome client. New-window requests go to the system browser when openNewWindowInBrowser is set
 * and the link URL is known. Otherwise the parent builds the popup and the navigation buttons are
 * checked again. Page titles are copied into externalFileChooserView under rules kept by
 * hasTitleUpdatedFromWebview.
 */
package com.bralevo.unified.externalpage

import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ContextProvider
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.webview.NavigationButtonsStateChecker
import com.bralevo.unified.webview.UrlInBrowserOpener
import com.bralevo.unified.webview.viewmodel.WebViewModel

class ExternalFileChooserDialogSupportChromeClient(
    private val openNewWindowInBrowser: Boolean = false,
    popupWebViewContainer: ViewGroup,
    client: WebViewClient?,
    commonDialogs: CommonDialogs,
    permissionManager: PermissionManager,
    contextProvider: ContextProvider,
    private val externalFileChooserView: ExternalFileChooserView,
    private val navigationButtonsStateChecker: NavigationButtonsStateChecker,
    private val urlOpener: UrlInBrowserOpener,
    webViewModel: WebViewModel
) : FileChooserDialogSupportChromeClient(
    popupWebViewContainer,
    client,
    commonDialogs,
    permissionManager,
    contextProvider,
    externalFileChooserView,
    webViewModel
) {

    /**
     * Set once a web title has been applied. From then on every later title is considered, not
     * only the first one.
     */
    private var hasTitleUpdatedFromWebview = false

    override fun onCreateWindow(
        view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message
    ): Boolean {
        // Unlike the parent, a null URL is not replaced with an empty string. It simply fails the
        // check below and falls through to super.
        val urlForLink = AndroidUtils.getUrlFromHitTest(view)

        if (openNewWindowInBrowser && urlForLink != null) {
            urlOpener.openUrlInBrowser(urlForLink)
        } else {
            super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            // Runs after super has created and attached the popup, so the button state reflects
            // the new window.
            navigationButtonsStateChecker.checkNavigationButtonsState()
        }

        return true
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)

        var needTitle = false

        // Before any web title has been applied, a title is only taken when the view has none and
        // the page supplies one.
        if (TextUtils.isEmpty(externalFileChooserView.titleValue) && !TextUtils.isEmpty(title)) {
            needTitle = true
        }

        if (hasTitleUpdatedFromWebview) {
            needTitle = true
        }

        with(externalFileChooserView) {
            if (needTitle) {
                val url = this.url
                if (!TextUtils.isEmpty(url)) {
                    url?.replace("http://", "")?.replace("https://", "")?.let {
                        if (it.equals(title, true)) {
                            return
                        }
                    }

                    url?.let {
                        if (it.equals(title, true)) {
                            return
                        }
                    }
                }
                // about:blank never becomes the title, and the flag is only set when a title is
                // actually applied.
                if ("about:blank" != title) {
                    setTitle(title)
                    hasTitleUpdatedFromWebview = true
                }
            }
        }
    }
}
