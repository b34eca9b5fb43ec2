/*
 * Declares how callers reach the app's services: mostly read-only service properties, a few
 * writable ones, suspend functions that load or reload configuration, and a flow of AppEvent
 * requests for the UI. Because it is an interface, callers depend on these members rather than on
 * how the services are built.
 */
package com.bralevo.middle

import android.content.Intent
import android.location.Address
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameLayer
import com.bralevo.game.GameManagement
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.analytics.statistics.Statistics
import com.bralevo.middle.bingolobby.BingoLobbyClient
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.biometrics.BiometricsManager
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.middle.bottomtoast.inbox.InboxMessagesManager
import com.bralevo.middle.clubselector.ClubSelector
import com.bralevo.middle.clubselector.addressy.LoqateClient
import com.bralevo.middle.configmanager.PdfJsZipFileLoader
import com.bralevo.middle.connect.ConnectManager
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.data.FSB2Repository
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.deviceprint.DevicePrint
import com.bralevo.middle.digitalmembership.DigitalMembershipCardContract
import com.bralevo.middle.downloadmanager.LogicalBundleRepository
import com.bralevo.middle.features.geolocation.GeolocationHelper
import com.bralevo.middle.features.landingpage.LandingPageHelper
import com.bralevo.middle.features.phoneverification.PhoneVerificationHelper
import com.bralevo.middle.features.playertags.PlayerTagsHelper
import com.bralevo.middle.features.ratemyapp.RateMyAppController
import com.bralevo.middle.features.seon.SeonContract
import com.bralevo.middle.features.toastermessage.ToasterMessageManagerImpl
import com.bralevo.middle.features.userverification.UserVerificationHelper
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.geturls.UrlIdParameterStore
import com.bralevo.middle.language.CasinoLanguageManager
import com.bralevo.middle.liveagent.LiveAgentChatHelper
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.loyalty.Loyalty
import com.bralevo.middle.maintenance.Maintenance
import com.bralevo.middle.model.GameListHolderForPagerGameDetails
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionState
import com.bralevo.middle.moreapps.MoreAppsModel
import com.bralevo.middle.network.Network
import com.bralevo.middle.notifications.INotificationManager
import com.bralevo.middle.promotions.Promotions
import com.bralevo.middle.push.Push
import com.bralevo.middle.qualtrics.Survey
import com.bralevo.middle.realitycheck.RealityCheckLobby
import com.bralevo.middle.reconnection.BaseReconnectionManager
import com.bralevo.middle.regulation.LobbyRegulationManager
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.update.UpdateManager
import com.bralevo.middle.urltemplate.UrlTemplate
import com.bralevo.middle.userservice.ResponseBodyApi
import com.bralevo.middle.userservice.UserService
import com.bralevo.middle.vaix.DynamicContentManager
import com.bralevo.middle.windowsession.WindowSessionManager
import com.bralevo.permissions.PermissionManager
import com.bralevo.singleapp.Region
import com.bralevo.unified.commons.GamePreferences
import com.bralevo.unified.commons.dialogs.Suspendable
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

/**
 * The services layer as the lobby, the game layer and the views see it. MiddleLayer is the
 * implementation; it builds every service once and hands them out through these members.
 */
interface IMiddleLayer {

    /**
     * Events the middle layer raises for the UI: loginForGame asks for a login before a real-mode
     * game starts.
     */
    sealed class AppEvent {
        /**
         * As a data class, two events with equal gameInfo and analyticsParams are equal and print
         * their fields; gameInfo may be null.
         */
        data class loginForGame(
            val gameInfo: LobbyGameInfo?,
            val analyticsParams: Map<String, String>
        ) : AppEvent()
    }

    val lobby: Lobby
    /**
     * Emits Unit, so it carries no data; collectors reread what they need from the other members
     * on each emission.
     */
    val configChangedFlow: Flow<Unit>
    /**
     * A var, so any holder of the interface can set it, not only the implementation.
     */
    var baseLoginStarted: Boolean
    val suspendable: Suspendable
    val segmentationIds: List<String>
    /**
     * Callers can reuse this client instead of building their own, since each OkHttpClient keeps
     * its own connection pool and threads.
     */
    val okHttpClient: OkHttpClient
    val responseBodyApi: ResponseBodyApi
    /**
     * Nullable and writable, so readers must handle null until something sets it.
     */
    var address: Address?
    var inboxMessagesManager: InboxMessagesManager
    /**
     * Writable like inboxMessagesManager, so a caller that kept an earlier reference keeps the old
     * manager after a reassignment.
     */
    var waitingMessagesManager: WaitingMessagesManager
    val loyaltyImpl: Loyalty
    val surveyImpl: Survey
    val dynamicContentManager: DynamicContentManager
    val logicalBundleRepository: LogicalBundleRepository
    val repository: Repository
    val settings: Settings
    val analytics: Analytics
    val permissionManager: PermissionManager
    val statistics: Statistics
    val languageManager: CasinoLanguageManager
    val network: Network
    val umsService: UmsService
    val bonusManager: IBonusManager
    val regulationManager: LobbyRegulationManager
    val moreAppsModel: MoreAppsModel
    val push: Push
    val urlTemplate: UrlTemplate
    val multiDomain: MultiDomain
    val urlIdParameterStore: UrlIdParameterStore
    /**
     * HtcmdGoToExternalHandler reaches this through a MiddleLayer to turn a page's url id into an
     * address on the IO dispatcher.
     */
    val getUrls: GetUrls
    val cookies: Cookies
    val updateManager: UpdateManager
    val gamePreferences: GamePreferences
    val userGameService: UserGameService
    val biometricsManager: BiometricsManager
    val biometricsLogin: BiometricsLogin
    val devicePrint: DevicePrint
    val landingPageHelper: LandingPageHelper
    /**
     * The logout htcmd handler uses a UserService to log the app out, only when it is still in the
     * logged-in state.
     */
    val userService: UserService
    val windowSessionManager: WindowSessionManager
    /**
     * The same handler checks this manager's re-login states to skip the app logout while a
     * re-login is under way.
     */
    val reconnectionManager: BaseReconnectionManager
    val contentFilter: ContentFilter
    val sortFiltersSectionState: SortFiltersSectionState
    val gameListHolderForPagerGameDetails: GameListHolderForPagerGameDetails
    /**
     * The launch-game handler asks a GamesRepository whether a game code is available and for its
     * title.
     */
    val gamesRepository: GamesRepository
    val lobbyRepository: LobbyRepository
    val userVerificationHelper: UserVerificationHelper
    val realityCheckLobby: RealityCheckLobby
    val gameLayer: GameLayer
    val pdfJsZipFileLoader: PdfJsZipFileLoader
    val toasterMessagesManager: ToasterMessageManagerImpl
    val promotions: Promotions
    val bingoLobbyClient: BingoLobbyClient
    val liveAgentChatHelper: LiveAgentChatHelper
    val gameManagement: GameManagement
    val gameSections: List<GameSection>
    val loqateClient: LoqateClient
    val clubSelector: ClubSelector
    /**
     * The registration-success handler checks whether a card was already requested for the user
     * name before requesting one.
     */
    val digitalMembershipCardContract: DigitalMembershipCardContract
    val maintenance: Maintenance
    val rateMyAppController: RateMyAppController
    val localNotificationsManager: INotificationManager
    val geoLocationHelper: GeolocationHelper
    val phoneVerificationHelper: PhoneVerificationHelper
    val playerTagsHelper: PlayerTagsHelper
    val fsb2Repository: FSB2Repository
    val bottomToastManager: BottomToastManager
    val connectManager: ConnectManager
    val seon: SeonContract
    /**
     * These three switches are read-only here; nothing in this interface changes them.
     */
    val isPagerGamesDetailsExpandable: Boolean
    val isPagerGamesDetailsScrollDisabled: Boolean
    val isAutoscrollCategoryEnabled: Boolean
    /**
     * Nullable, so callers must handle a missing region.
     */
    val selectedRegion: Region?
    val isLoaded: Boolean

    fun areGameSectionsEnabled(): Boolean
    /**
     * AppEvent is sealed with the one loginForGame subclass, so a when over it needs only that
     * branch to be exhaustive.
     */
    fun getAppEventFlow(): Flow<AppEvent>
    /**
     * Both config loaders suspend, so they run only from a coroutine, and each takes a non-null
     * token.
     */
    suspend fun loadSingleAppConfigFull(token: String)
    suspend fun loadSingleAppConfig(token: String)
    /**
     * The four url and structure strings may be null; the intent may not.
     */
    suspend fun reloadConfig(
        loadPhpUrl: String?,
        envUrl: String?,
        contentUrl: String?,
        assetsStructure: String?,
        intent: Intent
    )
    /**
     * Needs a FragmentActivity, so a plain Context or application can't start a game through here.
     */
    fun runGame(context: FragmentActivity, params: LaunchGameParams)
    fun onLocationPermissionGranted()
    fun onLocationResolved()
    fun onLogout()
    /**
     * invalidate suspends while invalidateCasinoConfig does not, so only the latter can be called
     * outside a coroutine.
     */
    suspend fun invalidate()
    fun invalidateCasinoConfig()
}
