/*
 * UnifiedLobby implements Lobby for the services layer. It opens activities and web pages, shows
 * and hides alerts, builds the views that game screens host, and answers setting questions from
 * the repositories. The repositories arrive later through injectRepository and
 * injectGamesRepository; until then, methods that need them return early, fall back to defaults,
 * or report a game as not installed. Pages whose address must be looked up go through openUrlOf,
 * which resolves the address on a background scope and opens the web view on the main thread. The
 * game menu button reads its configuration on each click, so changes to that configuration apply
 * to later clicks.
 */
package com.bralevo.unified

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bralevo.game.dynamicload.ModuleResource
import com.bralevo.game.download.connectivity.GameDownloadConnectivityDelegate
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField
import com.bralevo.middle.GamesInterface
import com.bralevo.middle.Lobby
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.regulation.usecase.regulation_panel.game.GetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.IGetGameRegulationPanelConfigUseCase
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs
import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.webkit.ExternalPageNavigator
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.debug.DebugWindow
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.game.loadingscreen.ngm.OneClickLoadingScreenView
import com.bralevo.unified.gamedetails.pagergamedetails.activity.PagerGameDetailsActivity
import com.bralevo.unified.html.features.search.HelpSearchFieldView
import com.bralevo.unified.html.game.HtmlMessageView
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lobby UI as the services layer uses it: its dialogs, the screens it opens for the game
 * layer, push and web pages, and the views games borrow from it. The middle layer is read from the
 * application when first needed, because it is built after this object.
 */
class UnifiedLobby(private val app: LobbyApplication) : Lobby {

    /**
     * A getter rather than a stored field, so every access sees whatever middle layer the
     * application holds at that moment.
     */
    private val middleLayer: MiddleLayer
        get() = app.middleLayer

    /**
     * Stays null until injectRepository is called. Until then openGameInfo does nothing,
     * getIntegrationType uses its fallback, and the loading screen gets no style.
     */
    private var lobbyRepository: LobbyRepository? = null
    /**
     * Stays null until injectGamesRepository is called; until then the loading screen's installed
     * check answers false.
     */
    private var gamesRepository: GamesRepository? = null

    /**
     * Both dialog helpers are created on first use and then reused for every later call.
     */
    override val commonDialogs: CommonDialogs by lazy { CommonDialogsImpl() }

    override val realityCheckDialogs: RealityCheckDialogs by lazy { RealityCheckDialogs() }

    /**
     * Delegates on every read, so callers always get the current game layer's flow.
     */
    override val gameDownloadErrorsFlow: Flow<Throwable>
        get() = middleLayer.gameLayer.getGameDownloadErrorsFlow()

    /** Waiting messages of a modal window session are not kept over a logout. */
    override val dialogPersistentType: Boolean = false

    override fun injectRepository(lobbyRepository: LobbyRepository) {
        this.lobbyRepository = lobbyRepository
    }

    override fun injectGamesRepository(gamesRepository: GamesRepository) {
        this.gamesRepository = gamesRepository
    }

    /** Prepares the folders games are installed into, then reports back. */
    override fun initializeInstaller(context: Context, onInitialized: () -> Unit) {
        // The directories that getModulesDir returns are discarded. The callback runs on the
        // calling thread only after all three technologies have been handled.
        INSTALLED_TECHNOLOGIES.forEach { ModuleResource.getModulesDir(context, it) }
        onInitialized()
    }

    override fun isAppBackgrounded(): Boolean = app.isAppBackgrounded()
    override fun isGooglePlayBuild(): Boolean = com.bralevo.utils.AppUtils.isGooglePlayBuild(app)

    override fun clearImagesCache() {
        // Glide clears its memory cache on the main thread and its disk cache off it, so the two
        // clears run on different threads and may finish in either order.
        AndroidUtils.runOnUiThread { Glide.get(app).clearMemory() }
        ioScopeNonCancelable.launch { Glide.get(app).clearDiskCache() }
    }

    override fun openGameInfo(context: Context, gameId: String, params: String) {
        // If the game id is unknown, or no repository has been injected yet, nothing is opened.
        val game = lobbyRepository?.getLobbyGame(gameId) ?: return
        // withTask adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
        context.startActivity(withTask(context, PagerGameDetailsActivity.makeIntent(context, game, params, false)))
    }

    override fun openGameHistory(context: Context, sessionId: String, round: String?) {
        // The looked-up address gets its query extended. For sessionId "s1" and round "3", it ends
        // with sessionId=s1&round=3; a null round adds only sessionId.
        openUrlOf(context, UrlType.GAMEHISTORY) { url ->
            Uri.parse(url).buildUpon().appendQueryParameter(PARAM_SESSION_ID, sessionId)
                .apply { round?.let { appendQueryParameter(PARAM_ROUND, it) } }.build().toString()
        }
    }

    override fun openExternalPage(context: Context, url: String, title: String?, tag: String?) {
        // The third argument fills the same place that hideHeader fills in openUrl, so false keeps
        // the header shown.
        AndroidUtils.openUrlInWebView(context, url, false)
    }

    override fun openUrl(context: Context, params: ExternalPageParams) {
        // An activity that implements ExternalPageNavigator shows the page itself with all of
        // params. Any other context falls back to a web view that uses only the url and
        // hideHeader.
        val navigator = AndroidUtils.getContextActivity(context) as? ExternalPageNavigator
        if (navigator != null) navigator.openUrl(params)
        else AndroidUtils.openUrlInWebView(context, params.url, params.hideHeader)
    }

    override fun openSampleUrl(context: Context, title: String, url: String) {
        AndroidUtils.openUrlInWebView(context, url, false)
    }

    override fun openDeposit(context: Context) {
        // The identity adapter opens the address exactly as it was looked up.
        openUrlOf(context, UrlType.DEPOSIT) { it }
    }

    override fun openLogin(activity: FragmentActivity, requestId: Int, email: String?) {
        // The email extra is added only when an email is given.
        val intent = LoginActivity.getIntent(activity).apply { email?.let { putExtra(EXTRA_EMAIL, it) } }
        // The result returns to the activity's onActivityResult under requestId.
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestId)
    }

    override fun showDebugWindow(fm: FragmentManager) {
        DebugWindow.show(fm)
    }

    override fun showBonusNotificationWithGames(fm: FragmentManager, gameIds: List<String>, titleKey: String) {
        // Ids with no known game are dropped, and the remaining titles go one per line. If every
        // id is dropped, the message is empty.
        val names = gameIds.mapNotNull { middleLayer.gamesRepository.getGame(it)?.title }
        // titleKey also serves as the fragment tag, so it names this alert in the FragmentManager.
        Alert.builder().title(I18N[titleKey]).message(names.joinToString("\n"))
            .positiveButton(I18N["LOBBY_POPUP_CLOSE"]).show(fm, titleKey)
    }

    override fun showLoadDialog(fm: FragmentManager, message: String) {
        // Any earlier load dialog is removed first, so at most one dialog is added under
        // LOAD_DIALOG_TAG. Because it is not cancelable, back presses and outside taps do not
        // close it; only hideLoadDialog does.
        hideLoadDialog(fm)
        Alert.builder().message(message).showLoader(true).show(fm, LOAD_DIALOG_TAG).isCancelable = false
    }

    override fun hideLoadDialog(fm: FragmentManager) {
        (fm.findFragmentByTag(LOAD_DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * The url comes back unchanged when there is no handler instance or the handler returns null.
     */
    override fun resolveImageUrl(context: Context, url: String): String =
        ImageHandlerContainer.instance?.resolveImageUrl(context, url) ?: url

    override fun getHelpSearchField(context: Context): IHelpSearchField = HelpSearchFieldView(context)

    /** The technology's own integration, else the one its kind of game uses. */
    override fun getIntegrationType(technology: GameInfo.GameTechnology): GameInfo.IntegrationType =
        lobbyRepository?.getGameTechnologySetting(technology.value)?.integrationType
            ?: if (technology == GameInfo.GameTechnology.BINGO) GameInfo.IntegrationType.BINGO else GameInfo.IntegrationType.UCIP

    /**
     * Builds a new use case on every call, sharing this lobby and the application's middle layer.
     */
    override fun getUseCase(gameWrapper: GameWrapper, gameInfo: GameInfo): IGetGameRegulationPanelConfigUseCase =
        GetGameRegulationPanelConfigUseCase(middleLayer, gameWrapper, gameInfo, GamesInterface(app, middleLayer, this), app)

    override fun getGameDownloadConnectivityDelegate(activity: FragmentActivity): AlertActivityDelegate =
        GameDownloadConnectivityDelegate(activity, middleLayer)

    override fun createGameLoadingScreen(
        context: Context,
        container: ViewGroup,
        gameId: String,
        isWatermarkAddressed: Boolean,
        isFunModeBannerAddressed: Boolean
    ): IGameLoadingScreenView {
        // The style is null when no repository has been injected or the key is absent; newInstance
        // then receives null.
        val style = lobbyRepository?.commonStyles?.getConfigStyle(LOADING_SCREEN_STYLE)
        // The lambda looks the game up each time it is invoked, so it reports the install state at
        // that moment. An unknown game or a missing repository reads as not installed.
        val view = OneClickLoadingScreenView.newInstance(context, style, isWatermarkAddressed, isFunModeBannerAddressed) {
            gamesRepository?.getGame(gameId)?.let { middleLayer.gameLayer.isGameInstalled(it) } ?: false
        }
        // the game screen adds it to the container
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    /**
     * A menu button in the game's corner that opens the game menu: the items of the HTML games' menu
     * that the technology's native menu names for the login state; each one is done by the game.
     */
    override fun addGameMenuButton(
        holder: ViewGroup,
        isPlaying: Boolean,
        htmlMenu: HtmlMenuFragmentInterface,
        gameInfo: LobbyGameInfo
    ): ImageView {
        val button = ImageView(holder.context).apply {
            setImageResource(android.R.drawable.ic_menu_more)
            contentDescription = gameInfo.title
            setOnClickListener { anchor ->
                val nativeMenu = middleLayer.repository.configs.gameContent.gameTechnologiesSettings[gameInfo.gameTechnology]?.setting?.nativeMenu
                // The login state at click time picks which list is used. If the technology has no
                // native menu, the list is empty and the popup shows no items.
                val ids = (if (middleLayer.userService.userState.isLoggedIn) nativeMenu?.elementsLoggedIn else nativeMenu?.elementsLoggedOut).orEmpty()
                // Ids without a menu style are dropped, so the popup's item ids are positions in
                // items, not the configured ids.
                val items = ids.mapNotNull { middleLayer.repository.menuConfig.htmlMenuStyle?.getMenuItemStyleById(it) }
                PopupMenu(anchor.context, anchor).apply {
                    // The index serves as both item id and order, which lets the click handler map
                    // a chosen item straight back to items.
                    items.forEachIndexed { index, item -> menu.add(0, index, index, I18N[item.name.orEmpty()]) }
                    setOnMenuItemClickListener { chosen ->
                        val item = items[chosen.itemId]
                        // The click is forwarded only for items that have an action and only when
                        // the menu's fragment is an HtmlMessageView. Returning true marks the
                        // click as handled either way.
                        item.menuItemWrapperAction?.let { (htmlMenu.fragment as? HtmlMessageView)?.onMenuItemClick(it, item.menuItemWrapperAction?.link) }
                        true
                    }
                }.show()
            }
        }
        holder.addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Sets the starting enabled state and alpha from isPlaying before the button is returned.
        updateBusyStateButton(button, isPlaying, gameInfo)
        return button
    }

    /** The menu cannot be opened while a game round is being played. */
    override fun updateBusyStateButton(img: ImageView, isPlaying: Boolean, gameInfo: LobbyGameInfo) {
        // A disabled ImageView ignores clicks, so the popup cannot open; BUSY_ALPHA dims it while
        // a round is being played.
        img.isEnabled = !isPlaying
        img.alpha = if (isPlaying) BUSY_ALPHA else 1f
    }

    private fun openUrlOf(context: Context, urlType: UrlType, adapt: (String) -> String) {
        // Because the scope is non-cancelable, the lookup goes on even if the caller goes away. A
        // failure in the lookup or in adapt is logged, and no page is opened.
        ioScopeNonCancelable.launch {
            try {
                val url = adapt(middleLayer.getUrls.getUrl(urlType))
                // The web view is opened on the main thread, after the lookup has finished off it.
                withContext(Dispatchers.Main) { AndroidUtils.openUrlInWebView(context, url, false) }
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }
    }

    private fun withTask(context: Context, intent: android.content.Intent) = intent.apply {
        // Starting an activity from a context that is not an activity requires a new task.
        if (AndroidUtils.getContextActivity(context) == null) addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    companion object {
        const val EXTRA_EMAIL = "email"
        const val PARAM_SESSION_ID = "sessionId"
        const val PARAM_ROUND = "round"
        const val LOADING_SCREEN_STYLE = "screen_splash:game_loading_screen"
        const val LOAD_DIALOG_TAG = "LoadDialog"
        private const val BUSY_ALPHA = 0.5f
        /**
         * These are the technologies whose module folders initializeInstaller prepares.
         */
        private val INSTALLED_TECHNOLOGIES = listOf(
            GameInfo.GameTechnology.NGM, GameInfo.GameTechnology.GPAS, GameInfo.GameTechnology.BINGO_SLOTS
        )
    }
}
