package com.bralevo.unified.deeplink

import android.content.Intent
import android.net.Uri
import com.bralevo.middle.deeplink.DeepLinkHelper
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.MainActivity
import com.bralevo.unified.commons.webkit.ExternalPageParams

/**
 * A deep link the lobby was opened with (action [DeepLinkHelper.DEEP_LINK_ACTION], from the splash or from
 * [DeepLinkActivity]) opens its page; a link from a trusted source waiting in the navigator is taken with it.
 */
fun MainActivity.processDeepLinkIntent(intent: Intent?) {
    if (intent?.action != DeepLinkHelper.DEEP_LINK_ACTION) return
    val uri = middleLayer.deepLinkNavigator.consumeDeepLink()?.uri ?: intent.data ?: return
    openDeepLinkPage(uri)
}

/**
 * Opens the page a link names: `<package>.notification://pages/<page>` or `https://<deep linking host>/pages/<page>`.
 * "webpage" opens its "url" parameter in the app, "promotions" the promotions, "welcome" the welcome page at its
 * "subpage"; any other page is the menu item of that id.
 */
fun MainActivity.openDeepLinkPage(uri: Uri) {
    val segments = if (uri.host == PAGES) uri.pathSegments else uri.pathSegments.dropWhile { it != PAGES }.drop(1)
    when (val page = segments.firstOrNull() ?: return) {
        "webpage" -> uri.getQueryParameter("url")?.let { openUrl(ExternalPageParams(url = it)) }
        "promotions" -> openPromotion(MenuItemWrapperStyle(), false, null, false)
        "welcome" -> navigationStrategy.goToWelcomeScreen(null, uri.getQueryParameter("subpage"))
        else -> navigationStrategy.selectBottomNavigationItem(page)
    }
}

private const val PAGES = "pages"
