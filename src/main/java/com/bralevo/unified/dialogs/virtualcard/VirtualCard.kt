package com.bralevo.unified.dialogs.virtualcard

import com.bralevo.middle.MiddleLayer

/**
 * The player's virtual card: the player's id and the access id token a venue's reader checks.
 */
class VirtualCard {

    suspend fun getVirtualCardData(middleLayer: MiddleLayer): VirtualCardData {
        val token = middleLayer.userService.getToken()
        if (token.isNullOrEmpty()) throw EmptyAccessIdToken()
        return VirtualCardData(middleLayer.repository.userInfo.userId, token)
    }
}

data class VirtualCardData(val userId: String, val accessIdToken: String) : java.io.Serializable
