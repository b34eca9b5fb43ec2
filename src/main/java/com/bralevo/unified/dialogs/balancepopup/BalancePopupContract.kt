/*
 * Groups the interfaces of the balance popup's model-view-presenter split. The model exposes user
 * state and balance flows from the middle layer, and the presenter reacts to the view lifecycle
 * and shop navigation. The view renders balances or dismisses itself.
 */
package com.bralevo.unified.dialogs.balancepopup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.commons.model.UserState
import kotlinx.coroutines.flow.Flow

class BalancePopupContract {
    interface Model {
        val middleLayer: IMiddleLayer
        val userState: UserState
        val userStateFlow: Flow<UserState>
        val kriseBalanceSubject: Flow<Long>
        val loyaltyBalanceStateFlow: Flow<Map<String, Balance>>

        fun requestKriseBalanceUpdate()
    }

    interface Presenter {
        fun onViewCreated()

        fun onViewDestroyed()

        fun navigateToKRiseShop()
    }

    interface View {
        fun showKingdomRiseView(balance: Balance)

        fun showUserBalance(userState: UserState)

        fun dismissView()
    }

    interface Navigator {
        fun openUrlInWebView(url: String, showToolbar: Boolean = false, isKrise: Boolean = false)
    }
}
