/*
 * Combines the header, external page, deposit, game runner and browser-opening navigation
 * contracts into one interface for a screen host to implement, and adds game, promotion and casino
 * navigation of its own. Several inherited methods get empty default bodies here, so they do
 * nothing unless an implementer overrides them. openExternalApp, showGameDetailsForce,
 * runGameForDemo and handlePromotionClick have no bodies and must be implemented. The interface
 * holds no state.
 */
package com.bralevo.unified.common

import android.os.Bundle
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.DepositNavigator
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.navigation.GameRunnerNavigator
import com.bralevo.unified.webview.UrlInBrowserOpener

interface ICommonNavigator : HeaderContract.Navigator, ExternalPageNavigator,
    DepositNavigator, GameRunnerNavigator, UrlInBrowserOpener {


    /**
     * Navigate to a screen where the user can login automatically.
     */
    override fun showAutoLogin(
        accountData: String?,
        promoCode: String?,
        bundleId: String?,
        errorCode: String?,
        params: Bundle?
    ) {
        //stub
    }

    /**
     * Navigate to a screen where the user can login into account
     * @param afterLoginAction - what should be done after login complete
     */
    override fun showStandardLogin(afterLoginAction: AfterLoginAction?, isDemo: Boolean){
        //stub
    }

    fun openExternalApp(id: String)

    override fun navigateToForceUpdateScreen() {
        //stub
    }

    /**
     * gameView defaults to null but entrySource after it has no default, so a caller that leaves
     * out gameView must pass entrySource by name.
     */
    fun showGameDetailsForce(
        gameInfo: LobbyGameInfo,
        gameView: IGameItemView? = null,
        entrySource: String
    )

    fun showGameDownloadScreen(
        gameInfo: LobbyGameInfo,
        gameSource: String,
        params: Bundle? = null,
        isModernVgItem: Boolean = false
    ) {
        //stub
    }

    fun runGameForDemo(gameInfo: GameInfo, gameView: Bundle?, promoCode: Map<String, String>?)

    override fun processDeepLink(isFromLocalPush: Boolean){
        //stub
    }

    override fun launchApp(isFromLocalPush: Boolean){
        //stub
    }

    fun handlePromotionClick(promotionItem: PromotionItem)

    override fun showSearch(){
        //stub
    }

    override fun goToBingoScreen() {
        //stub
    }

    /**
     * goToCasino and goToPromotions are new members, not overrides, and their default bodies do
     * nothing.
     */
    fun goToCasino() {
        //stub
    }

    fun goToPromotions() {
        //stub
    }

}
