/*
 * Declares the view, presenter and navigator roles for the my-games screen; the view can be
 * scrolled to its top and the presenter follows the header presenter contract.
 */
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
     * Stubs these common navigator calls with empty bodies, so an implementer supplies only the
     * remaining members and these requests do nothing here.
     */
    interface Navigator : ICommonNavigator {
        override fun showStandardLogin(action: AfterLoginAction?, animated: Boolean) {}
        override fun processDeepLink(isCold: Boolean) {}
        override fun showAutoLogin(loginName: String?, password: String?, token: String?, code: String?, progressBundle: Bundle?) {}
        override fun launchApp(fromNotification: Boolean) {}
        override fun showSearch() {}
        override fun goToBingoScreen() {}
        override fun navigateToForceUpdateScreen() {}
    }
}
