/*
 * Implements the popup model by delegating to the middle layer. Every property is a getter, so
 * each read fetches the current user state or flow from the user service, user info repository or
 * loyalty component rather than keeping its own field.
 */
package com.bralevo.unified.dialogs.balancepopup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.commons.model.UserState
import kotlinx.coroutines.flow.Flow

class BalancePopupModel(
    override val middleLayer: IMiddleLayer
) : BalancePopupContract.Model {

    override val userState
        get() = middleLayer.userService.userState

    override val userStateFlow: Flow<UserState>
        get() = middleLayer.userService.userStateFlow

    override val kriseBalanceSubject: Flow<Long>
        get() = middleLayer.repository.userInfo.kriseBalanceSubject

    override val loyaltyBalanceStateFlow: Flow<Map<String, Balance>>
        get() = middleLayer.loyaltyImpl.balanceStateFlow

    override fun requestKriseBalanceUpdate() {
        middleLayer.userService.requestKRiseBalanceUpdate()
    }
}
