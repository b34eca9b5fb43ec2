/*
 * Loads virtual card data on the given coroutine context, then shows it in a VirtualCardDialog
 * under the tag "VirtualCardDialog".
 */
package com.bralevo.unified

import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.virtualcard.VirtualCard
import com.bralevo.unified.dialogs.virtualcard.VirtualCardDialog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun BaseActivity.showVirtualCardDialog(context: CoroutineContext) {
    try {
        val virtualCardData = withContext(context) {
            VirtualCard().getVirtualCardData(middleLayer)
        }

        VirtualCardDialog.newInstance(virtualCardData)
            .show(supportFragmentManager, "VirtualCardDialog")
    } catch (e: Throwable) {
        // Any failure while loading or showing, cancellation included, ends in a localized error
        // dialog instead.
        showErrorDialog(I18N.get("LOBBY_VIRTUAL_CARD_ERROR"))
    }
}
