/*
 * Shows the balance at once from the model's current user state, then follows the user state flow:
 * each logged-in state redraws it and a logged-out state dismisses the view. The collectors are
 * kept in jobs, and onViewDestroyed cancels them. When the licensee settings enable KRise, a
 * second collector is launched before the balance update is requested. That collector turns each
 * value into a KRise balance row.
 */
package com.bralevo.unified.dialogs.balancepopup

import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Keeps the popup's balances current while it is shown and closes it when the player logs out.
 * With KRise on, the KRise balance is asked for and shown as the last row; its row opens the shop.
 */
class BalancePopupPresenter(
    private val view: BalancePopupContract.View,
    private val navigator: BalancePopupContract.Navigator?,
    private val model: BalancePopupContract.Model,
    private val uiScope: CoroutineScope
) : BalancePopupContract.Presenter {

    private val jobs = mutableListOf<Job>()

    override fun onViewCreated() {
        // Drawn synchronously before the flow's first emission, so the popup has content while the
        // collector starts.
        view.showUserBalance(model.userState)
        jobs += model.userStateFlow
            .onEach { if (it.isLoggedIn) view.showUserBalance(it) else view.dismissView() }
            .catch { Logger.e(it) }
            .launchIn(uiScope)
        if (model.middleLayer.repository.configs.licenseeSettings.isKriseEnabled) {
            jobs += model.kriseBalanceSubject
                .onEach { view.showKingdomRiseView(Balance(it.toString(), KRISE_BALANCE_NAME, UrlType.KRISE.id, showMore = true)) }
                .catch { Logger.e(it) }
                .launchIn(uiScope)
            model.requestKriseBalanceUpdate()
        }
    }

    override fun onViewDestroyed() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    override fun navigateToKRiseShop() {
        uiScope.launch {
            runCatching { model.middleLayer.getUrls.getUrl(UrlType.KRISE) }
                .onSuccess { navigator?.openUrlInWebView(it, showToolbar = true, isKrise = true) }
                .onFailure { Logger.e(it) }
            // Runs whether the URL lookup succeeded or failed, after the web view has been asked
            // to open.
            view.dismissView()
        }
    }

    companion object {
        const val KRISE_BALANCE_NAME = "LOBBY_KRISE_BALANCE"
    }
}
