/*
 * Forwards the player's answers to bonus and pending-limit dialogs straight to UmsService, and
 * looks up a bonus's game codes through requestBonusDetails. showMessageDetails reads the bonus
 * notification from the bundle and fetches its codes on a coroutine. It shows a games dialog from
 * WindowSessionDialogs only when codes come back.
 */
package com.bralevo.middle.bonusdetails

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.Lobby
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.windowsession.BonusNotification
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification
import com.bralevo.unified.dialogs.WindowSessionDialogs
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import kotlinx.coroutines.launch

/**
 * Bonus messages of the UMS: the answers to bonus and pending-limit dialogs, and the games a bonus
 * applies to.
 */
class BonusDetailsManager(private val umsService: UmsService, private val lobby: Lobby) : IBonusManager {

    private val windowSessionDialogs = WindowSessionDialogs()

    override fun sendAcceptPendingLimitsSubmitDialog(messageId: String) {
        umsService.sendAcceptPendingLimitsSubmitDialog(messageId)
    }

    override suspend fun requestBonusDetailsGameCodes(messageId: String?): List<String> = gameCodes(messageId)

    private suspend fun gameCodes(messageId: String?): List<String> {
        // A null or empty id returns an empty list without making a request. A reply without game
        // codes also gives an empty list.
        if (messageId.isNullOrEmpty()) return emptyList()
        return umsService.requestBonusDetails(messageId).gameCodes.orEmpty()
    }

    override fun sendBonusMessageResponse(promotionCode: String, isAccepted: Boolean) {
        umsService.sendBonusMessageResponse(promotionCode, isAccepted)
    }

    /**
     * The bundle carries the bonus notification; the games its bonus applies to are looked up and
     * listed.
     */
    @Suppress("DEPRECATION")
    override fun showMessageDetails(bundle: Bundle?, parentFragmentManager: FragmentManager) {
        // No bundle, or no notification under BUNDLE_KEY, means nothing is shown.
        val notification = bundle?.getParcelable<BonusNotification>(WindowSessionNotification.BUNDLE_KEY) ?: return
        uiScopeNonCancelable.launch {
            try {
                val codes = gameCodes(notification.bonusInstanceCode)
                // No dialog is shown for a bonus with no games.
                if (codes.isNotEmpty()) {
                    windowSessionDialogs.createBonusWithGamesBuilder(codes, null).show(parentFragmentManager, TAG)
                }
            } catch (e: Throwable) {
                // Any failure of the request or of showing the dialog is only logged.
                Logger.e(e)
            }
        }
    }

    companion object {
        const val TAG = "bonus_details"
    }
}
