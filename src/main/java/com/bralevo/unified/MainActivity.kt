/*
 * Hosts the lobby screen and acts as the navigator for all the screen contracts it implements,
 * mostly by delegating to the NavigationStrategy that NavigationFactory supplies in onCreate.
 * onCreate must set the binding and the strategy before anything reads them. It then builds the
 * bottom bar when the strategy is the bottom-bar one. On a fresh start it shows the casino, then
 * the login when SHOW_LOGIN is true, then the intent's deep link. While the activity is started it
 * collects the middle layer's login, logout, inbox, config, download-error and login-for-game
 * flows. Results from the login and game details screens come back through onActivityResult, which
 * can open a landing page or run a game.
 */
package com.bralevo.unified

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.bralevo.middle.features.landingpage.LandingPageState
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.downloadmanager.DownloadService
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.permissions.PermissionsHelper
import com.bralevo.unified.deeplink.openDeepLinkPage
import com.bralevo.unified.deeplink.processDeepLinkIntent
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.about.AboutContract
import com.bralevo.unified.bingo.BingoLobbyScreenContract
import com.bralevo.unified.category.CategoryContract
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.ActivityMainBinding
import com.bralevo.unified.gamedetails.GameDetailsActivity
import com.bralevo.unified.gamemanagement.auto.GameManagementAutoContract
import com.bralevo.unified.gamemanagement.manual.GameManagementManualContract
import com.bralevo.unified.games.GamesWithExplanationContract
import com.bralevo.unified.inappsearch.SearchContract
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.login.autologin.AutoLoginContract
import androidx.fragment.app.FragmentManager
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.gamelist.sectiondetails.GameSectionDetailsContract
import com.bralevo.unified.main.gamelist.sectiondetails.GameSectionDetailsFragment
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.menu.MenuExtensionsKt
import com.bralevo.unified.menu.MenuFilters
import com.bralevo.unified.main.casino.CasinoScreenFragment
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.utils.extentions.filteredFragments
import com.bralevo.unified.utils.coroutines.launchWhenResumedOnce
import com.bralevo.unified.messaging.BaseBottomToastHandlerActivity
import com.bralevo.unified.mygames.MyGamesContract
import com.bralevo.unified.navigation.BackPressedNavigator
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.navigation.TabSelectionNavigator
import com.bralevo.unified.navigation.factory.NavigationFactory
import com.bralevo.unified.navigation.strategy.BottomBarNavigationStrategy
import com.bralevo.unified.navigation.strategy.DrawerNavigationStrategy
import com.bralevo.unified.navigation.strategy.NavigationStrategy
import com.bralevo.unified.promotions.tabs.PromotionTabsContract
import com.bralevo.unified.sportswrapper.SportsWrapperContract
import com.bralevo.unified.submenu.SubmenuContract
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The lobby: header, menu (bottom bar, drawer or vertical bar, as the menu config says) and the
 * pages the navigation strategy puts in the container. Started by the splash with the launch
 * intent's extras, data and action, and "show_login".
 */
class MainActivity : BaseBottomToastHandlerActivity(), GlobalNavigator, TabSelectionNavigator,
    AbstractCasinoScreenContract.Navigator, SubmenuContract.Navigator, SportsWrapperContract.Navigator,
    SearchContract.Navigator, PromotionTabsContract.Navigator, MyGamesContract.Navigator,
    GameSectionDetailsContract.Navigator, AboutContract.Navigator, GameManagementAutoContract.Navigator,
    GameManagementManualContract.Navigator, CategoryContract.Navigator, GamesWithExplanationContract.Navigator,
    PreferredWelcomePageSelectorContract.Navigator, AutoLoginContract.Navigator, BingoLobbyScreenContract.Navigator,
    BackPressedNavigator {

    /** The sub page a deep link asks for (welcome tabs read it). */
    @Inject
    lateinit var subPage: MutableStateFlow<String>

    @Inject
    lateinit var simplifiedCasinoLobbyState: MutableStateFlow<SimplifiedLobbyState>

    /**
     * Set in onCreate from the root_layout view; reading it earlier throws
     * UninitializedPropertyAccessException, as it does for any lateinit property.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Taken from the NavigationFactory in onCreate. Its runtime type decides what showMenu and
     * refreshBottomNavigationView do: the drawer opens only for DrawerNavigationStrategy, and the
     * bar is built only for BottomBarNavigationStrategy.
     */
    lateinit var navigationStrategy: NavigationStrategy

    /**
     * Also supplies the back stack strategy behind minimalBackStackEntryCount, so that property
     * can be read only after onCreate has set this field.
     */
    private lateinit var navigationFactory: NavigationFactory

    /** Back at this count closes the lobby: the pages the navigation keeps (a bottom bar tab's first page). */
    override val minimalBackStackEntryCount: Int
        get() = navigationFactory.backStackManagerStrategy.minimalBackStackEntryCount

    /** Only with a bottom-bar menu. */
    var bottomNavigationView: BottomNavigationView? = null

    /** The bingo button over the bottom bar's bingo item, placed by [FabPositionLayoutListener]. */
    lateinit var bingoFab: ImageView

    /**
     * Created in onCreate, which then requests permissions at once; onAlertButtonClicked forwards
     * every alert click to it.
     */
    private lateinit var permissionsHelper: PermissionsHelper

    /**
     * The shared Logger object, handed to the login, logout, promotion and config-change handlers.
     */
    private val logger = Logger

    /**
     * Built on first use, so middleLayer is not touched until a filtered menu is first needed;
     * both the bottom bar and the drawer filter through it.
     */
    private val menuFilters by lazy { MenuFilters(middleLayer) }

    override fun getFragmentContainerId(): Int = R.id.container

    override fun getPopupFragmentContainerId(): Int = R.id.popup_container

    /**
     * The title is looked up by key in I18N on each call, so it follows the current localisation.
     */
    override fun showDeposit() = showDeposit(UrlType.DEPOSIT, I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"))

    /**
     * The search page is built for the given query, which may be null, and added on top of the
     * current page.
     */
    override fun showSearch(query: String?) = addFragment(createSearchFragment(query))

    override fun goToMainScreen() {
        popToMain()
    }

    /** The drawer, or the bottom bar's More item and its menu. */
    override fun showMenu() {
        // With a drawer strategy the drawer opens. Otherwise the first item whose action is
        // OpenMore is selected, and if there is no such item, or no items at all, nothing happens.
        if (navigationStrategy is DrawerNavigationStrategy) return openDrawerMenu()
        navigationStrategy.navigationMenuItems.orEmpty().firstOrNull { it.actionType == ActionType.OpenMore }?.let { navigationStrategy.selectMenuItem(it) }
    }

    /** The drawer: a row for each menu item that this app shows; a tapped item opens once the drawer has closed. */
    private fun openDrawerMenu() {
        val pane = findViewById<LinearLayout>(R.id.drawer_menu)
        // The pane is emptied and refilled on every opening, so changes to the menu since the last
        // opening appear.
        pane.removeAllViews()
        filterUnnecessaryMenuItems(navigationStrategy.navigationMenuItems.orEmpty()).forEach { item ->
            pane.addView(TextView(this).apply {
                // An item with no name shows its id, and an item with neither a name nor an id
                // shows an empty row.
                text = item.name ?: item.id.orEmpty()
                setTextColor(getColor(R.color.loading_view_text_color))
                // setPadding takes pixels, so this is 48 px left and right and 32 px top and
                // bottom on any screen density.
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    navigationStrategy.onMenuItemSelected(item, null)
                    binding.drawerLayout.closeDrawer(pane, false)
                }
            })
        }
        // Opens without animation, just as both drawer closes in this class skip it.
        binding.drawerLayout.openDrawer(pane, false)
    }

    override fun closeCurrentScreen() = onCloseScreen()

    /** Back with the drawer open closes the drawer. */
    override fun handleBackPress() {
        val pane = findViewById<LinearLayout>(R.id.drawer_menu)
        if (binding.drawerLayout.isDrawerOpen(pane)) binding.drawerLayout.closeDrawer(pane, false) else super.handleBackPress()
    }

    /** Runs after the pops already queued: a page goToMainScreen has closed is not closed again, the main page stays. */
    override fun enqueueClosingCurrentScreen() {
        // Posting runs the check on a later pass of the main loop. executePendingTransactions then
        // applies any queued fragment transactions first, so the top fragment read next reflects
        // the pops already requested.
        binding.root.post {
            supportFragmentManager.executePendingTransactions()
            val top = supportFragmentManager.filteredFragments.lastOrNull()
            // The casino and sports wrapper pages count as main pages and are never closed here.
            // On an empty fragment list top is null, which is neither type, so closeCurrentScreen
            // still runs.
            if (top !is CasinoScreenFragment && top !is BaseSportsWrapperFragment) closeCurrentScreen()
        }
    }

    /** The auto-login screen a registration page opens (BaseActivity.showAutoLogin). */
    override fun removeAutoLoginScreen() {
        // Pops every entry down to and including the one named autoLoginFragment, before
        // returning. If no entry has that name, nothing is popped.
        supportFragmentManager.popBackStackImmediate("autoLoginFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun navigateToRedirectUrl(url: String) = openUrl(ExternalPageParams(url, ""))

    /** Opens the installed app of [packageName]. */
    override fun openExternalApp(packageName: String) {
        // If the package is not installed or has no launcher activity, getLaunchIntentForPackage
        // returns null and nothing happens.
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
    }

    override fun goToCasino() = navigationStrategy.showCasino()

    /** The menu's promotions item, else the promotions page on its own. */
    override fun goToPromotions() {
        val item = MenuExtensionsKt.getPromotionsItem(navigationStrategy)
        // If selectMenuItem returns false, the same item's action runs directly through
        // handleMenuAction with the item's own id.
        if (!navigationStrategy.selectMenuItem(item)) handleMenuAction(item, item.id)
    }

    override fun handleMenuItemClick(menuItem: MenuItemWrapperStyle) = handleMenuAction(menuItem, menuItem.id)

    override fun openCannotFindClubDialog() =
        middleLayer.lobby.commonDialogs.showCannotFindClubDialog(supportFragmentManager)

    override fun goToGameSectionDetails(data: HorizontalGamesSectionData, gameTileId: String) =
        addFragment(GameSectionDetailsFragment.newInstance(data, gameTileId))

    /**
     * Started for a result, so onActivityResult can run the game that the details screen hands
     * back under GAME_DETAILS_REQUEST_CODE.
     */
    override fun showGameDetailsForce(gameInfo: LobbyGameInfo, gameView: IGameItemView?, entrySource: String) =
        startActivityForResult(GameDetailsActivity.createStartingIntent(this, gameInfo, entrySource), GAME_DETAILS_REQUEST_CODE)

    /**
     * Always launches with isRealMode false. The promo code map becomes the analytics parameters,
     * and a null map becomes an empty one.
     */
    override fun runGameForDemo(gameInfo: GameInfo, gameView: Bundle?, promoCode: Map<String, String>?) =
        runGame(LaunchGameParams(gameInfo.id, isRealMode = false, analyticsParams = promoCode ?: emptyMap()))

    override fun handlePromotionClick(promotionItem: PromotionItem) {
        // A promotion without action data does nothing.
        val actionData = promotionItem.actionData ?: return
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed first;
        // Dispatchers.IO is handed to executePromotionClick as its dispatcher.
        lifecycleScope.launch { executePromotionClick(Dispatchers.IO, logger, promotionItem, actionData) }
    }

    // Vertical bar: a tab that needs a login opens the login instead and stays unselected.
    override fun canBeTabSelected(menuItemStyle: MenuItemWrapperStyle): Boolean {
        if (!middleLayer.userService.isLoginRequiredFor(menuItemStyle)) return true
        navigationStrategy.showStandardLogin(navigationStrategy.makeAfterLoginAction(menuItemStyle))
        return false
    }

    /**
     * Right and left tabs take the same path, so which side was tapped makes no difference here.
     */
    override fun onRightTabSelected(menuItemStyle: MenuItemWrapperStyle, flipAnimationEnabled: Boolean) {
        navigationStrategy.selectMenuItem(menuItemStyle)
    }

    override fun onLeftTabSelected(menuItemStyle: MenuItemWrapperStyle, flipAnimationEnabled: Boolean) {
        navigationStrategy.selectMenuItem(menuItemStyle)
    }

    /** The tab's page is already open. */
    override fun onTabReselected() = Unit

    // BaseActivity and the screens' navigators both implement these; the activity's own ones apply.
    override fun showSearch() = super<BaseBottomToastHandlerActivity>.showSearch()

    override fun launchApp(shouldCheckMaintenance: Boolean) = super<BaseBottomToastHandlerActivity>.launchApp(shouldCheckMaintenance)

    override fun processDeepLink(isAuthorised: Boolean) = super<BaseBottomToastHandlerActivity>.processDeepLink(isAuthorised)

    override fun navigateToForceUpdateScreen() = super<BaseBottomToastHandlerActivity>.navigateToForceUpdateScreen()

    override fun goToBingoScreen() = super<BaseBottomToastHandlerActivity>.goToBingoScreen()

    override fun reloadSportsPage(url: String) = super<BaseBottomToastHandlerActivity>.reloadSportsPage(url)

    override fun fireMenuAction(menuItemStyle: MenuItemWrapperStyle) = super<BaseBottomToastHandlerActivity>.fireMenuAction(menuItemStyle)

    override fun fireMenuAction(menuItemId: String) = super<BaseBottomToastHandlerActivity>.fireMenuAction(menuItemId)

    override fun showAutoLogin(userName: String?, password: String?, serverUrl: String?, clientId: String?, deepLinkBundle: Bundle?) =
        super<BaseBottomToastHandlerActivity>.showAutoLogin(userName, password, serverUrl, clientId, deepLinkBundle)

    /**
     * Here SubmenuContract.Navigator's implementation is chosen over the base activity's.
     */
    override fun showGameDownloadScreen(gameInfo: LobbyGameInfo, gameSource: String, params: Bundle?, isModernVgItem: Boolean) =
        super<SubmenuContract.Navigator>.showGameDownloadScreen(gameInfo, gameSource, params, isModernVgItem)

    /** Installs an app of the More Apps list once its download ends. */
    private val moreAppsDownloadListener = object : DownloadService.DownloadServiceListener {
        // Progress and failures are not acted on; only a state change can lead to an install.
        override fun onProgress(downloadItem: DownloadItem) = Unit
        override fun onFailed(downloadItem: DownloadItem, e: Exception?) = Unit
        override fun stateChanged(downloadItem: DownloadItem) {
            // The install happens only for a finished download whose id equals the Google Play
            // link of an app in the More Apps list, and that list is read again on each state
            // change. runOnUiThread moves the install onto the main thread, whatever thread the
            // service calls back on.
            if (downloadItem.state == DownloadItem.State.Downloaded &&
                middleLayer.moreAppsModel.getMoreAppsList(this@MainActivity).any { it.googlePlayLink == downloadItem.id }
            ) runOnUiThread { installDownloadedItem(downloadItem) }
        }
    }

    override fun onDestroy() {
        // Pairs with the addListener in onCreate. The listener refers to this activity, so leaving
        // it registered could keep a destroyed activity reachable from the download manager.
        DownloadManager.get().removeListener(moreAppsDownloadListener)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadManager.get().addListener(moreAppsDownloadListener)
        setContentView(R.layout.activity_main)
        // The binding attaches to the layout that setContentView has already inflated, found
        // through root_layout, so the two steps must stay in this order.
        binding = ActivityMainBinding.bind(findViewById(R.id.root_layout))
        // The bingo button starts hidden and is added to the overlay above the bottom bar
        // container, not to the bar itself.
        bingoFab = ImageView(this).apply {
            setImageResource(R.drawable.logo_splash)
            visibility = View.GONE
        }
        binding.bottomNavigationContainerOverlay.addView(bingoFab)

        // Both navigationFactory and navigationStrategy must be set before
        // refreshBottomNavigationView, showCasino and minimalBackStackEntryCount read them.
        navigationFactory = NavigationFactory.getAbstractFactory(this)
        navigationStrategy = navigationFactory.navigationStrategy
        // Each time the drawer finishes closing, the strategy is told through onMenuClosed.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) = navigationStrategy.onMenuClosed()
        })
        // Returns at once for any strategy other than the bottom-bar one.
        refreshBottomNavigationView()
        // Only on a fresh start, because after a recreation the fragment manager restores the
        // saved pages itself.
        if (savedInstanceState == null) {
            navigationStrategy.showCasino()
        }
        // A missing SHOW_LOGIN extra reads as false, so no login opens. A recreation skips this
        // step too, so the login is not opened again.
        if (savedInstanceState == null && intent.getBooleanExtra(SHOW_LOGIN, false)) {
            showStandardLogin()
        }
        // A recreated activity keeps the same intent, so this check stops its deep link from being
        // opened a second time.
        if (savedInstanceState == null) processDeepLinkIntent(intent)

        permissionsHelper = PermissionsHelper(this, middleLayer)
        // Runs on every onCreate, recreations included; the answers to its alerts come back
        // through onAlertButtonClicked.
        permissionsHelper.requestPermissions()

        val userService = middleLayer.userService
        lifecycleScope.launch {
            // repeatOnLifecycle starts these collectors each time the activity reaches STARTED and
            // cancels them when it stops, so none of these flows is collected here while the
            // activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { userService.loginEventFlow.collect { handleLoginEvent(it, this@MainActivity, logger) } }
                launch { userService.notificationLogoutFlow.collect { handleLoggedOutFlag(it, this@MainActivity, logger) } }
                // Only a true value triggers the background logout handling; false is ignored.
                launch { userService.userLoggedOutInBackground.collect { if (it) handleLogoutInBackground() } }
                launch { userService.unreadChatMessagesCountFlow.collect { updateInboxBadges(it) } }
                // Every config emission, whatever its value, creates a new
                // RefreshBottomNavigation33 and calls onValue(true) on it.
                launch { middleLayer.configChangedFlow.collect { RefreshBottomNavigation33(this@MainActivity, logger).onValue(true) } }
                launch { middleLayer.gameLayer.getGameDownloadErrorsFlow().collect { it.showDownloadError(this@MainActivity) } }
                launch {
                    // Only loginForGame events pass the filter. An event without gameInfo does
                    // nothing; otherwise the login opens with an action to launch that game and
                    // its analytics parameters, with keepExistingBackStack set to false.
                    middleLayer.getAppEventFlow().filterIsInstance<IMiddleLayer.AppEvent.loginForGame>().collect { event ->
                        event.gameInfo?.let { showStandardLogin(AfterLoginAction.LaunchGame(it, event.analyticsParams), false) }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launching intent.
        // Unlike onCreate, there is no saved-state check here, so every new intent can open the
        // login and its deep link.
        setIntent(intent)
        if (intent.getBooleanExtra(SHOW_LOGIN, false)) showStandardLogin()
        processDeepLinkIntent(intent)
    }

    override fun handleDeepLinkFromString(link: String) = openDeepLinkPage(Uri.parse(link))

    override fun showStandardLogin(action: AfterLoginAction?, keepExistingBackStack: Boolean) {
        // The login is a separate activity started for a result, so the lobby's pages stay
        // underneath it and onActivityResult receives the outcome under LOGIN_REQUEST_CODE.
        startActivityForResult(LoginActivity.getIntent(this, action = action), LOGIN_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            // the lobby adds no page before it is resumed again
            (data?.getSerializableExtra(LoginActivity.LANDING_PAGE) as? LandingPageState)?.let {
                // A result without a LandingPageState extra opens no landing page.
                lifecycle.launchWhenResumedOnce { navigateToLandingPage(it) }
            }
        }
        // the login screen and the game details (its play buttons) hand back the game to run
        if ((requestCode == LOGIN_REQUEST_CODE || requestCode == GAME_DETAILS_REQUEST_CODE) && resultCode == RESULT_OK) {
            // The extra must be a LaunchGameParams stored under gameParamsResult, or no game runs.
            // A login result can carry both extras: the game runs from here while the landing page
            // waits for the resume.
            data?.getParcelableExtra<LaunchGameParams>("gameParamsResult")?.let { runGame(it) }
        }
    }

    override fun onAlertButtonClicked(requestId: Int, buttonId: Int, extra: Bundle?) {
        // The base class handles its own alerts first, and the permissions helper then receives
        // every click as well, whatever its request id.
        super.onAlertButtonClicked(requestId, buttonId, extra)
        permissionsHelper.onAlertButtonClicked(requestId, buttonId)
    }

    override fun showBottomNavigationView(show: Boolean) {
        // GONE rather than INVISIBLE, so the container gives up its space in the layout.
        binding.bottomNavigationContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun runGame(params: LaunchGameParams) {
        runGameWithParams(params)
    }

    /**
     * The bottom bar holds the menu items that this app shows (see [MenuFilters]), in the menu's
     * order; a bottom bar item opens its page through the navigation strategy.
     */
    fun refreshBottomNavigationView() {
        // Only a bottom-bar strategy gets a bar, and a strategy without a menuStyle leaves the bar
        // unchanged.
        if (navigationStrategy !is BottomBarNavigationStrategy) return
        val menuStyle = navigationStrategy.menuStyle ?: return
        val items = filterUnnecessaryMenuItems(menuStyle.menuContent.orderedContent)
        // The view is created once, on the first call that gets this far, and reused afterwards;
        // creating it also sets the labels to always show.
        val view = bottomNavigationView ?: BottomNavigationView(this).also {
            bottomNavigationView = it
            it.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            binding.bottomNavigationContainer.addView(it)
        }
        // The menu is cleared and refilled on every call, so each item's itemId is its index in
        // this call's items list; for example, the third filtered item gets itemId 2.
        view.menu.clear()
        items.forEachIndexed { index, item ->
            view.menu.add(0, index, index, item.name ?: item.id.orEmpty()).setIcon(R.drawable.tab_bar_item)
        }
        // The listener captures this call's items list, which matches the ids just assigned. An id
        // outside that list returns false, and returning false keeps the tapped tab from being
        // selected.
        view.setOnItemSelectedListener { menuItem ->
            items.getOrNull(menuItem.itemId)?.let { navigationStrategy.selectMenuItem(it) } ?: false
        }
        // the tab shown tapped again: back to its first page
        view.setOnItemReselectedListener {
            // Pops every entry from index 1 upward, leaving only the bottom one, so entries A, B,
            // C become A. With one entry or none, nothing is popped. popBackStack queues the pop
            // rather than running it at once.
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        // Called last, after bottomNavigationView has been set, so the check sees the bar that was
        // just created.
        validateNavigationElementsState()
    }

    /** The menu items that this app shows, from all those the menu config lists. */
    fun filterUnnecessaryMenuItems(items: Collection<MenuItemWrapperStyle>): List<MenuItemWrapperStyle> =
        // The filters read settings only: the flow emits at once.
        runBlocking { menuFilters.filterMenuItems(items).first() }

    /** The bottom bar shows only while the lobby config is there and the user may see the lobby. */
    fun validateNavigationElementsState() {
        // Visible only when the casino config is initialised and a bottom bar exists; with a
        // drawer strategy bottomNavigationView stays null, so the container stays hidden.
        showBottomNavigationView(middleLayer.repository.isCasinoConfigInitialized && bottomNavigationView != null)
    }

    fun navigateToSettingsLocation() {
        startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Suspends until the URL is obtained, using UrlType.PROMOTIONS.id as the key and no extra
     * parameters.
     */
    suspend fun requestPromotionUrl(): String =
        middleLayer.getUrls.getUrl(UrlType.PROMOTIONS.id, emptyMap())

    /**
     * The request codes 513 and 514 must differ so that onActivityResult can tell a login result
     * from a game details result.
     */
    companion object {
        // The intent extra key read in onCreate and onNewIntent, where a missing extra counts as
        // false.
        const val SHOW_LOGIN = "show_login"

        /** BaseActivity unblocks the held back server notifications on this result. */
        const val LOGIN_REQUEST_CODE = 513

        /** The game details hand back the game its play buttons chose. */
        const val GAME_DETAILS_REQUEST_CODE = 514
    }
}
