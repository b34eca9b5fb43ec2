package com.bralevo.middle.data

import com.bralevo.middle.IMiddleLayer
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable

/**
 * Free spin bonus (FSB2) answers: the player's choice on an advanced bonus dialog goes back to the
 * UMS, with the chosen promotion as the dialog's input.
 */
class FSB2Repository(private val middleLayer: IMiddleLayer) {

    /** The player's free spin bonuses; throws when they cannot be fetched. */
    suspend fun getFreeSpinBonuses(): List<FreeSpinBonusDataParcelable> =
        middleLayer.umsService.getFsb2Product("en").getOrThrow().result

    /** Dropped without a connection, like the other dialog answers. */
    fun dialogSubmit(dialogId: String, promotionId: String?, accept: Boolean) {
        val networkManager = middleLayer.network.networkManager
        if (!networkManager.hasConnection()) return
        networkManager.getServiceImplementation(IAuthenticationService::class.java)
            .submitAdvancedDialog(dialogId, null, if (accept) BUTTON_ACCEPT else BUTTON_DECLINE, true, promotionId)
    }

    companion object {
        const val BUTTON_ACCEPT = "accept"
        const val BUTTON_DECLINE = "decline"
    }
}
