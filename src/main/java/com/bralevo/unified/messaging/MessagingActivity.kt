/*
 * Hosts a messaging screen whose content is a fragment chosen by each concrete subclass, placed in
 * the activity_messaging layout. Through MessagingContract.Navigator, most navigation requests are
 * empty no-ops, and methods inherited from both the base activity and the Navigator are routed to
 * the Navigator's defaults. Leaving the screen goes through closeCurrentScreen, and goToMainScreen
 * first sets a result code. The companion object starts the activity with slide animations.
 */
package com.bralevo.unified.messaging

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.unified.R
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo

abstract class MessagingActivity : BaseBottomToastHandlerActivity(), MessagingContract.Navigator, BottomToastManager.ViewLayerInterface {

    /**
     * Called only on a fresh start from onCreate, so each subclass decides which fragment fills
     * content_layout.
     */
    abstract fun fragmentInstance(): Fragment

    override fun getFragmentContainerId(): Int = R.id.content_layout

    override fun getPopupFragmentContainerId(): Int = R.id.popup_content_layout

    override fun canShowMessage(): Boolean = true

    override fun enqueueClosingCurrentScreen() {}

    /**
     * supportFinishAfterTransition plays any pending exit transition before finishing, and falls
     * back to a plain finish otherwise.
     */
    override fun closeCurrentScreen() {
        supportFinishAfterTransition()
    }

    override fun goToMainScreen() {
        // GO_TO_MAIN_SCREEN is 1, which equals Activity.RESULT_FIRST_USER, so it cannot be
        // confused with RESULT_OK (-1) or RESULT_CANCELED (0).
        setResult(GO_TO_MAIN_SCREEN)
        closeCurrentScreen()
    }

    override fun onLogoutSelectItem() {}

    override fun showDeposit() {}

    override fun showMenu() {}

    override fun showRegistration(info: GameInfo?, isAutoLoginEnabled: Boolean) {}

    override fun showSearch(text: String?) {}

    override fun showSuccessfulRegistrationMessage() {}

    // BaseActivity and MessagingContract.Navigator both implement these; the Navigator's no-ops apply here.
    override fun showSearch() = super<MessagingContract.Navigator>.showSearch()

    override fun launchApp(openAccountScreen: Boolean) = super<MessagingContract.Navigator>.launchApp(openAccountScreen)

    override fun showAutoLogin(userName: String?, password: String?, externalLinkedAccountToken: String?, authenticateTo: String?, extras: Bundle?) =
        super<MessagingContract.Navigator>.showAutoLogin(userName, password, externalLinkedAccountToken, authenticateTo, extras)

    override fun navigateToForceUpdateScreen() = super<MessagingContract.Navigator>.navigateToForceUpdateScreen()

    override fun showStandardLogin(afterLoginAction: AfterLoginAction?, openNewScreen: Boolean) =
        super<MessagingContract.Navigator>.showStandardLogin(afterLoginAction, openNewScreen)

    override fun reloadSportsPage(url: String) = super<MessagingContract.Navigator>.reloadSportsPage(url)

    override fun processDeepLink(openAccountScreen: Boolean) = super<MessagingContract.Navigator>.processDeepLink(openAccountScreen)

    override fun goToBingoScreen() = super<MessagingContract.Navigator>.goToBingoScreen()

    /**
     * Uses a block body but delegates the same way as the one-line overrides above.
     */
    override fun showGameDownloadScreen(gameInfo: LobbyGameInfo, gameSource: String, eventSource: Bundle?, isOpenNewScreen: Boolean) {
        super<MessagingContract.Navigator>.showGameDownloadScreen(gameInfo, gameSource, eventSource, isOpenNewScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messaging)

        // After a configuration change the fragment manager restores the previous fragment, and
        // this check stops a second instance from being added on top.
        if (savedInstanceState == null) {
            replaceFragment(fragmentInstance())
        }
    }


    companion object {
        const val REQUEST_CODE: Int = 10003
        const val GO_TO_MAIN_SCREEN: Int = 1


        /**
         * The caller builds the intent. slide_in and slide_out are passed as the enter and exit
         * animations through the ActivityOptions bundle.
         */
        fun startIntent(context: Context, intent: Intent) {
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in, R.anim.slide_out).toBundle())

        }
    }
}
