/*
 * Default header presenter that turns each header click into a navigator call.
 */
package com.bralevo.unified.header

import com.bralevo.unified.ui.BasePresenter
import com.bralevo.unified.ui.IView

open class BaseHeaderPresenter<V : IView, N : BaseHeaderContract.Navigator>(
    view: V,
    navigator: N?
) : BasePresenter<V, N>(view, navigator), BaseHeaderContract.Presenter {

    /**
     * Asks the navigator to enqueue closing the screen. HeaderPresenter overrides this with
     * closeCurrentScreen.
     */
    override fun backButtonClicked() {
        navigator?.enqueueClosingCurrentScreen()
    }

    override fun joinNowButtonClicked() {
        navigator?.showRegistration(null)
    }

    override fun loginButtonClicked() {
        navigator?.showStandardLogin()
    }

    override fun headerClicked(){}

    /**
     * These three calls use !!, so they throw NullPointerException when there is no navigator. The
     * ?. calls do nothing in that case.
     */
    override fun myAccountButtonClicked() {
        navigator!!.showMyAccountFromHeader()
    }

    override fun onSearchQueryEntered(query: String?) {
        navigator!!.showSearch(query)
    }


    override fun depositButtonClicked() {
        navigator!!.showDeposit()
    }

    /**
     * Inbox and chat act only when the navigator also implements MessagingNavigator. Otherwise the
     * click is ignored.
     */
    override fun onInboxButtonClicked() {
        if (navigator is MessagingNavigator) {
            (navigator as MessagingNavigator).openInbox()
        }
    }

    override fun onChatButtonClicked() {
        if (navigator is MessagingNavigator) {
            (navigator as MessagingNavigator).openChat()
        }
    }

    override fun onMenuButtonClicked() {
        navigator?.showMenu()
    }
}
