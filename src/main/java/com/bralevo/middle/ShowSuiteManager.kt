package com.bralevo.middle

import android.content.Context
import com.bralevo.middle.features.krise.SuiteHelper
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.unified.commons.UrlType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens a page of the game suite (its map or its shop) that a game asks for: the suite URL is
 * resolved for the suite and page, and the lobby shows it as an external page.
 */
class ShowSuiteManager(private val getUrls: GetUrls, private val lobby: Lobby) {

    suspend fun executeSuitePage(context: Context, suite: String, subpage: String) {
        if (subpage == SuiteHelper.PAGE_SHOP) SuiteHelper.toShopPage() else SuiteHelper.toMapPage()
        val url = SuiteHelper.replacePlaceholders(
            getUrls.getUrl(UrlType.KRISE.id, emptyMap(), SuiteHelper.suiteParams(suite))
        )
        withContext(Dispatchers.Main) {
            lobby.openExternalPage(context, url, null, UrlType.KRISE.id)
        }
    }
}
