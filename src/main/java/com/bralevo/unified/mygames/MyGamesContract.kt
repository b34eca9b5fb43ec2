package com.bralevo.unified.mygames

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView
import com.bralevo.unified.view.tab.ScrollableUp

class MyGamesContract {
    interface View : IView, ScrollableUp

    interface Presenter : HeaderContract.Presenter

    /**
     * Every method has an empty default body, so an implementation overrides only the navigation
     * it supports and ignores the rest.
     */
    interface Navigator : ICommonNavigator {
        fun showStandardLogin(action: AfterLoginAction?, animated: Boolean) {}
        fun processDeepLink(isCold: Boolean) {}
        fun showAutoLogin(loginName: String?, password: String?, token: String?, code: String?, progressBundle: Bundle?) {}
        fun launchApp(fromNotification: Boolean) {}
        fun showSearch() {}
        fun goToBingoScreen() {}
        fun navigateToForceUpdateScreen() {}
    }
}
