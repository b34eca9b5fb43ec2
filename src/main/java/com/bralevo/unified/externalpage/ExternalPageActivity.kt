/*
 * Shows an external web page inside an ExternalPageFragment whose options come from the launch
 * intent, and closes itself when the user is no longer logged in. onCreate reads the extras and
 * picks how to build the fragment from the intent action. onStart starts collecting login events.
 * The navigator callbacks from the implemented contracts either finish the activity, forward to
 * BaseActivity, start the games activity or do nothing. showBonusMessages is set in onCreate and
 * is what the message and dialog checks return.
 */
package com.bralevo.unified.externalpage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.R
import com.bralevo.unified.about.AboutContract
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.ext.put
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.gamemanagement.auto.GameManagementAutoContract
import com.bralevo.unified.gamemanagement.manual.GameManagementManualContract
import com.bralevo.unified.login.autologin.AutoLoginContract
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.multiple.MultipleGamesActivity
import com.bralevo.unified.multiple.MultipleGamesPlatform
import com.bralevo.unified.submenu.SubmenuContract
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ExternalPageActivity :
    BaseActivity(),
    AutoLoginContract.Navigator,
    ServerMessagesListener,
    SubmenuContract.Navigator,
    AboutContract.Navigator,
    GameManagementAutoContract.Navigator,
    GameManagementManualContract.Navigator {
    @IdRes
    override fun getFragmentContainerId(): Int = R.id.content_layout
    @IdRes
    override fun getPopupFragmentContainerId(): Int = R.id.popup_content_layout

    /**
     * Defaults to true when the intent has no SHOW_BONUS_MESSAGES extra. It is read by both
     * allowShowFSB2Dialog and canShowMessage, so both answers always match.
     */
    var showBonusMessages: Boolean = false

    /**
     * Holds the current login-event collection so that a later onStart can cancel it before
     * starting a new one. It is not cancelled in onStop, so the collection keeps running while the
     * activity is stopped, until the next onStart or until lifecycleScope ends.
     */
    private var loginEventJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Read outside the savedInstanceState check so that a recreated activity gets the flag
        // back from the intent as well.
        showBonusMessages = intent.getBooleanExtra(SHOW_BONUS_MESSAGES, true)

        // Runs only on first creation. When state is restored, the fragment manager brings back
        // the fragment that was shown, so building a new one here would replace it.
        if (savedInstanceState == null) {
            // Callers get RESULT_CANCELED unless something later sets another result.
            setResult(Activity.RESULT_CANCELED)
            val title = intent.getStringExtra(Intent.EXTRA_TITLE)
            val url = intent.getStringExtra(URL)
            val urlId = intent.getStringExtra(URL_ID)
            val noHeader = intent.getBooleanExtra(HIDE_HEADER, false)
            val ignoreFrameTitle = intent.getBooleanExtra(IGNORE_WEB_VIEW_TITLE, false)
            val noDepositButton = intent.getBooleanExtra(NO_DEPOSIT, false)
            // NO_DEPOSIT overrides HIDE_HEADER_BUTTONS. For example, NO_DEPOSIT=true with
            // HIDE_HEADER_BUTTONS=true gives false here. The check below then skips
            // hideHeaderButtons on the builder entirely.
            val hideHeaderButtons =
                if (noDepositButton) false else intent.getBooleanExtra(HIDE_HEADER_BUTTONS, false)
            val zoomSupported = intent.getBooleanExtra(ZOOM_SUPPORTED, false)
            val openNewWindowUrlInExternalBrowser = intent.getBooleanExtra(
                OPEN_NEW_WINDOW_URLS_IN_EXTERNAL_BROWSER,
                false
            )
            val withPostMessageWrapper = intent.getBooleanExtra(USE_POST_MESSAGE_WRAPPER, false)
            val query = intent.getBundleExtra(QUERY_PARAMS_INTENT_KEY)
            // Only ACTION_EXTERNAL_PAGE uses the full builder. The sample action, and any other or
            // null action, get forSampleUrl with just the title, the url and the wrapper flag, and
            // every other extra is ignored.
            when (intent.action) {
                ACTION_EXTERNAL_PAGE -> {
                    // The same NO_NAVIGATION extra both selects the collapsing builder and is
                    // copied into the fragment arguments below.
                    val isCollapsing = intent.getBooleanExtra(NO_NAVIGATION, false)
                    val fragmentBuilder = ExternalPageFragment.builder(isCollapsing)
                        .withTitle(title)
                        .withUrlId(urlId)
                        .withUrl(url)
                        .apply { noSearch() }
                        .withQuery(query)
                        .withPostMessageWrapper(withPostMessageWrapper)
                        .openNewWindowUrlInExternalBrowser(openNewWindowUrlInExternalBrowser)
                        .noDepositButton(noDepositButton)
                    if (ignoreFrameTitle) {
                        fragmentBuilder.ignoreWebViewTitle()
                    }
                    if (noHeader) {
                        fragmentBuilder.noHeader()
                    }
                    if (!noDepositButton) {
                        fragmentBuilder.hideHeaderButtons(hideHeaderButtons)
                    }
                    if (zoomSupported) {
                        fragmentBuilder.withZoom()
                    }
                    // The flag is added after build(). If the built fragment has null arguments,
                    // the safe call below stores nothing.
                    val fragment = fragmentBuilder.build()
                    // pass the no-navigation flag on to the fragment
                    fragment.arguments?.put(
                        NO_NAVIGATION,
                        intent.getBooleanExtra(NO_NAVIGATION, false),
                    )
                    replaceFragment(fragment)
                }

                ACTION_EXTERNAL_PAGE_SAMPLE ->
                    replaceFragment(
                        ExternalPageFragment.forSampleUrl(
                            title,
                            url,
                            withPostMessageWrapper,
                        ),
                    )

                else ->
                    replaceFragment(
                        ExternalPageFragment.forSampleUrl(
                            title,
                            url,
                            withPostMessageWrapper,
                        ),
                    )
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Cancelling first keeps a single collector across repeated onStart calls.
        loginEventJob?.cancel()
        // flowOn(Dispatchers.IO) moves only the upstream part (the source and filterNotNull) to
        // IO. onEach runs in lifecycleScope's context, so finish() is called from there. Null
        // events are dropped before they reach the state check.
        loginEventJob = middleLayer.userService.loginEventFlow
            .filterNotNull()
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    // Any state other than LoggedIn closes the page, not just an explicit logout.
                    if (it.loginState != LoginState.LoggedIn) {
                        finish()
                    }
                } catch (e: Throwable) {
                    Logger.e("ExternalPageActivity", "Couldn't handle login event", e)
                }
            }.onCompletion {
            }
            .catch { e ->
                Logger.e("ExternalPageActivity", "Couldn't handle login event", e)
            }
            .launchIn(lifecycleScope)
    }

    override fun navigateToForceUpdateScreen() {
        startForceUpdateScreen()
    }

    // BaseActivity and SubmenuContract.Navigator both implement these; the activity's own ones apply.
    override fun showSearch() = super<BaseActivity>.showSearch()

    override fun launchApp(shouldCheckMaintenance: Boolean) = super<BaseActivity>.launchApp(shouldCheckMaintenance)

    override fun showStandardLogin(afterLoginAction: AfterLoginAction?, isSocial: Boolean) =
        super<BaseActivity>.showStandardLogin(afterLoginAction, isSocial)

    override fun processDeepLink(isAuthorised: Boolean) = super<BaseActivity>.processDeepLink(isAuthorised)

    /**
     * Lets any exit transition play before finishing, unlike closeCurrentScreen, which finishes at
     * once.
     */
    override fun enqueueClosingCurrentScreen() {
        finishAfterTransition()
    }

    override fun closeCurrentScreen() {
        finish()
    }

    /**
     * Reopens the games screen only when both conditions hold. Otherwise nothing happens and this
     * page stays open.
     */
    override fun onReconnected(userReLoggedIn: Boolean) {
        if (userReLoggedIn && MultipleGamesPlatform.lobby.getMultipleGamesManager().isGamesOpened()) {
            val intent = MultipleGamesActivity.createAfterReLoginIntent(this)
            startActivity(intent)
        }
    }

    override fun onReconnectionDialogClose() {
        finish()
    }

    override fun removeAutoLoginScreen() {
        // do nothing
    }

    /**
     * Swaps the page content for the auto-login fragment, passing every argument through
     * unchanged.
     */
    override fun showAutoLogin(
        gameId: String?,
        channelId: String?,
        accessToken: String?,
        email: String?,
        bundle: Bundle?,
    ) {
        replaceFragment(AutoLoginFragment.newInstance(gameId, channelId, accessToken, email, bundle))
    }

    /**
     * Leaving for the main screen or the bingo screen just finishes this activity, which returns
     * to whatever started it.
     */
    override fun goToMainScreen() {
        finish()
    }

    override fun goToBingoScreen() {
        finish()
    }

    override fun goToCasino() {
    }

    /**
     * Returns the same showBonusMessages value as canShowMessage.
     */
    override fun allowShowFSB2Dialog(): Boolean {
        return showBonusMessages
    }

    override fun goToPromotions() {
    }

    override fun handlePromotionClick(promotionItem: PromotionItem) {
        // do nothing
    }

    /**
     * Utils.openUrlWithMode receives the URL set, the target url and the licensee client type. If
     * it calls the callback, a back-enabled page with search turned off is shown for the redirect
     * url and page name. It is added with popBackStack set to false and with animation.
     */
    override fun navigateToRedirectUrl(url: String) {
        Utils.openUrlWithMode(this, middleLayer.getUrls, url, middleLayer.repository.configs.licenseeSettings.clientType) { redirectUrl, _, pageName ->
            val fragmentBuilder = ExternalPageFragment.builderWithBack()
                .withUrl(redirectUrl)
                .withPageName(pageName)
            fragmentBuilder.noSearch = true

            replaceFragment(
                fragment = fragmentBuilder.build(),
                popBackStack = false,
                animated = true,
            )
        }
    }

    /**
     * Finishing after starting the games activity means this page is not left behind it.
     */
    override fun runGameWithParams(gameParams: LaunchGameParams) {
        val intent = MultipleGamesActivity.createIntent(this, gameParams)
        startActivity(intent)
        finishAfterTransition()
    }

    override fun showMenu() {
        // do nothing
    }

    /**
     * Changes the caller's params object in place, so the caller also sees isRealMode set to true.
     */
    override fun runGame(params: LaunchGameParams) {
        params.isRealMode = true
        runGameWithParams(params)
    }

    override fun showGameDetailsForce(
        gameInfo: LobbyGameInfo,
        view: IGameItemView?,
        gameSource: String,
    ) {
        // do nothing
    }

    override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) {
        // do nothing
    }

    override fun fireMenuAction(menuItemId: String) {
        // do nothing
    }

    override fun showSearch(query: String?) {
        // do nothing
    }

    override fun openExternalApp(packageName: String) {
        // do nothing
    }

    override fun runGameForDemo(
        gameInfo: GameInfo,
        gameParams: Bundle?,
        params: Map<String, String>?,
    ) {
        // do nothing
    }

    /**
     * Always false, independent of showBonusMessages.
     */
    override fun canShowWaitingMessages(): Boolean {
        return false
    }

    override fun canShowMessage(): Boolean {
        return showBonusMessages
    }

    override fun showSuccessfulRegistrationMessage() {
        // do nothing
    }

    override fun showGameDownloadScreen(
        gameInfo: LobbyGameInfo,
        path: String,
        bundle: Bundle?,
        baseUrl: Boolean,
    ) {
        // Calls SubmenuContract.Navigator's own implementation explicitly, not BaseActivity's.
        super<SubmenuContract.Navigator>.showGameDownloadScreen(gameInfo, path, bundle, baseUrl)
    }

    /**
     * Uses the deposit URL type and the localized LOBBY_DEPOSIT_SCREEN_TITLE as the page title.
     */
    override fun showDeposit() {
        showDeposit(
            UrlType.DEPOSIT,
            I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"),
        )
    }

    /**
     * Intent extra keys and action strings that onCreate reads. A launcher must use these exact
     * strings for its options to take effect.
     */
    companion object {
        const val URL = "com.bralevo.unified.url"
        const val URL_ID = "com.bralevo.unified.url_id"
        const val IGNORE_WEB_VIEW_TITLE = "com.bralevo.unified.ignoreWebViewTitle"
        const val HIDE_HEADER = "com.bralevo.unified.hideHeader"
        const val HIDE_HEADER_BUTTONS = "com.bralevo.unified.hideHeaderButtons"
        const val ZOOM_SUPPORTED = "com.bralevo.unified.zoomSupported"
        const val USE_POST_MESSAGE_WRAPPER = "com.bralevo.unified.usePostMessageWrapper"
        const val QUERY_PARAMS_INTENT_KEY = "com.bralevo.unified.query.params"

        const val ACTION_EXTERNAL_PAGE =
            "com.bralevo.unified.externalpage"
        const val ACTION_EXTERNAL_PAGE_SAMPLE =
            "com.bralevo.unified.externalpage.sample"
        const val OPEN_NEW_WINDOW_URLS_IN_EXTERNAL_BROWSER =
            "com.bralevo.unified.openNewWindowUrlsInExternalBrowser"

        const val SHOW_BONUS_MESSAGES = "com.bralevo.unified.showBonusMessages"
        const val NO_DEPOSIT = "com.bralevo.unified.noDeposit"
        const val NO_NAVIGATION = "com.bralevo.unified.noNavigation"

        const val LOBBY_REGULATION_BAR = "com.bralevo.regulation.LobbyRegulationBarView"
    }
}
