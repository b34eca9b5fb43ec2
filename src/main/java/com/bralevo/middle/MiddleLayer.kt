/*
 * Builds the whole service graph behind IMiddleLayer and drives the app's startup, config reload
 * and game launch. The services share one OkHttpClient, one Repository over the default
 * SharedPreferences, and one Settings, Network and UserService. Property initializers and init
 * blocks run top to bottom, so each service can only receive services declared above it. Init
 * blocks fill lateinit fields and back-references (reconnection manager into network, repositories
 * into lobby) once both ends exist. Startup goes through loadInitialConfigs: it runs
 * startLoadGameContentConfig, handles the initial intent and sets isInitialized, then checks
 * maintenance and update. reloadConfig clears isInitialized to force a full reload, then emits on
 * configChangedFlow.
 */
package com.bralevo.middle

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Address
import android.location.Location
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.bralevo.game.GameLayer
import com.bralevo.game.GameLayerImpl
import com.bralevo.game.GameManagement
import com.bralevo.game.GamePreferencesImpl
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.analytics.AnalyticsImpl
import com.bralevo.middle.analytics.statistics.Statistics
import com.bralevo.middle.analytics.statistics.StatisticsImpl
import com.bralevo.middle.bingolobby.BingoLobbyClient
import com.bralevo.middle.biometrics.BiometricsLogin
import com.bralevo.middle.biometrics.BiometricsLoginImpl
import com.bralevo.middle.biometrics.BiometricsManager
import com.bralevo.middle.biometrics.BiometricsManagerImpl
import com.bralevo.middle.bonusdetails.BonusDetailsManager
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.middle.bottomtoast.inbox.InboxMessagesManager
import com.bralevo.middle.clubselector.ClubSelector
import com.bralevo.middle.clubselector.ClubSelectorImpl
import com.bralevo.middle.clubselector.addressy.LoqateClient
import com.bralevo.middle.configmanager.CacheFilesLoaderImpl
import com.bralevo.middle.configmanager.ConfigManager
import com.bralevo.middle.configmanager.FileCache
import com.bralevo.middle.configmanager.FileCacheImpl
import com.bralevo.middle.configmanager.FileLoaderImpl
import com.bralevo.middle.configmanager.FilesLoader
import com.bralevo.middle.configmanager.FilesLoaderCachingInterceptor
import com.bralevo.middle.configmanager.OnlineFilesLoaderImpl
import com.bralevo.middle.configmanager.PdfJsZipFileLoader
import com.bralevo.middle.connect.ConnectManager
import com.bralevo.middle.connect.ConnectManagerImpl
import com.bralevo.middle.cookie.Cookies
import com.bralevo.middle.cookie.CookiesImpl
import com.bralevo.middle.data.FSB2Repository
import com.bralevo.middle.data.LobbyRepositoryImpl
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.SharedPreferencesDataSource
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.data.content.ContentFilterImpl
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.data.games.GamesRepositoryImpl
import com.bralevo.middle.deeplink.DeepLinkNavigator
import com.bralevo.middle.deviceprint.DevicePrint
import com.bralevo.middle.deviceprint.DevicePrintImpl
import com.bralevo.middle.digitalmembership.DigitalMembershipCardContract
import com.bralevo.middle.downloadmanager.DownloadItemProvider
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.downloadmanager.LogicalBundleRepository
import com.bralevo.middle.features.geolocation.DefaultGeolocationHelper
import com.bralevo.middle.features.geolocation.GeolocationHelper
import com.bralevo.middle.features.landingpage.LandingPageHelper
import com.bralevo.middle.features.landingpage.LandingPageHelperImpl
import com.bralevo.middle.features.phoneverification.PhoneVerificationHelper
import com.bralevo.middle.features.playertags.PlayerTagsHelper
import com.bralevo.middle.features.popupmessages.PopUpMessagesManagerImpl
import com.bralevo.middle.features.ratemyapp.RateMyAppController
import com.bralevo.middle.features.seon.SeonContract
import com.bralevo.middle.features.toastermessage.ToasterMessageManagerImpl
import com.bralevo.middle.features.userverification.UserVerificationHelper
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.geturls.GetUrlsImpl
import com.bralevo.middle.geturls.UrlIdParameterStore
import com.bralevo.middle.geturls.UrlIdParameterStoreImpl
import com.bralevo.middle.language.CasinoLanguageManager
import com.bralevo.middle.language.LanguageManagerIml
import com.bralevo.middle.liveagent.LiveAgentChatHelper
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.location.LocationHelper
import com.bralevo.middle.location.LocationService
import com.bralevo.middle.loyalty.Loyalty
import com.bralevo.middle.loyalty.LoyaltyImpl
import com.bralevo.middle.maintenance.Maintenance
import com.bralevo.middle.maintenance.MaintenanceImpl
import com.bralevo.middle.model.GameListHolderForPagerGameDetails
import com.bralevo.middle.model.config.FiltersConfig
import com.bralevo.middle.model.config.GameContentConfig
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionState
import com.bralevo.middle.model.config.lobby.sortFiltersSection.SortFiltersSectionStateImpl
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.middle.moreapps.MoreAppsModel
import com.bralevo.middle.moreapps.MoreAppsModelImpl
import com.bralevo.middle.network.Network
import com.bralevo.middle.network.NetworkImpl
import com.bralevo.middle.notifications.INotificationManager
import com.bralevo.middle.notifications.LocalNotificationManagerImpl
import com.bralevo.middle.permissions.PermissionManagerImpl
import com.bralevo.middle.promotions.Promotions
import com.bralevo.middle.promotions.PromotionsImpl
import com.bralevo.middle.promotions.SegmentationIdsContainer
import com.bralevo.middle.push.Push
import com.bralevo.middle.push.PushImpl
import com.bralevo.middle.qualtrics.Survey
import com.bralevo.middle.qualtrics.SurveyImpl
import com.bralevo.middle.realitycheck.RealityCheckLobby
import com.bralevo.middle.reconnection.BaseReconnectionManager
import com.bralevo.middle.reconnection.DefaultReconnectionManager
import com.bralevo.middle.regulation.LobbyRegulationManager
import com.bralevo.middle.regulation.RegulationManagerImpl
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.settings.SettingsImpl
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.update.UpdateManager
import com.bralevo.middle.update.UpdateManagerImpl
import com.bralevo.middle.urltemplate.UrlTemplate
import com.bralevo.middle.urltemplate.UrlTemplateImpl
import com.bralevo.middle.userservice.ResponseBodyApi
import com.bralevo.middle.userservice.UserService
import com.bralevo.middle.userservice.UserServiceImpl
import com.bralevo.middle.userservice.ageverification.TemporaryAgeVerification
import com.bralevo.middle.userservice.ageverification.TemporaryAgeVerificationImpl
import com.bralevo.middle.userservice.game.UserGameServiceImpl
import com.bralevo.middle.vaix.DynamicContentManager
import com.bralevo.middle.vaix.DynamicContentManagerImpl
import com.bralevo.middle.waitingmessages.WaitingMessagesManagerImpl
import com.bralevo.middle.windowsession.WindowSessionManager
import com.bralevo.middle.windowsession.WindowSessionServiceImpl
import com.bralevo.permissions.PermissionManager
import com.bralevo.prefs.MultiProcessPrefsDB
import com.bralevo.singleapp.Region
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.GamePreferences
import com.bralevo.unified.commons.dialogs.Suspendable
import com.bralevo.unified.commons.dialogs.SuspendableImpl
import com.bralevo.unified.commons.game.BingoLobbyNextGenNavigator
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.game.user.UserGameService
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.utils.Duration
import com.bralevo.unified.config.utils.MultiDomain
import com.bralevo.unified.messages.IBonusManager
import com.bralevo.unified.utils.coroutines.completableCoroutine
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.launchCatching
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.waitingmessages.WaitingMessagesManager
import com.bralevo.utils.getAppName
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Also acts as its own SegmentationIdsContainer, which is why PromotionsImpl gets this as
 * segmentationIdsContainer. Many collaborators also receive this, so they reach the other services
 * through the IMiddleLayer surface.
 */
class MiddleLayer(
    private val context: Application, override val lobby: Lobby, private val bingoNextGenNavigator: BingoLobbyNextGenNavigator,
) : IMiddleLayer, SegmentationIdsContainer {
    /**
     * Has no replay, so a collector that subscribes after a reload never sees that reload's
     * notification; it is exposed read-only as configChangedFlow.
     */
    private val configChangedSharedFlow = MutableSharedFlow<Unit>()
    /**
     * Exposed through getAppEventFlow; runGame posts loginForGame here when a real-money game is
     * requested while logged out.
     */
    private val appEventSubject = MutableSharedFlow<IMiddleLayer.AppEvent>()
    /**
     * One cache instance, named by CONFIG_CACHE_NAME, is handed to the caching interceptor, the
     * online loader and the offline loader, so all three work on the same store.
     */
    private val fileCache: FileCacheImpl = FileCacheImpl(context, CONFIG_CACHE_NAME)
    private val cachingInterceptor: FilesLoaderCachingInterceptor = FilesLoaderCachingInterceptor(fileCache)
    /**
     * Reset to true by invalidateOnExit.
     */
    internal var isFirstEntrance = true
    override val configChangedFlow: Flow<Unit> = configChangedSharedFlow

    /**
     * Gates loadInitialConfigs. It is set only after configs and the initial intent are both
     * handled, is cleared by reloadConfig and invalidateCasinoConfig, and is reported through
     * isLoaded.
     */
    var isInitialized: Boolean = false
    override var baseLoginStarted: Boolean = false
    /**
     * Volatile because runGame reads and clears it on the caller's thread while a coroutine on
     * ioScopeNonCancelable sets it back after 500 ms.
     */
    @Volatile private var allowedGameLaunch: Boolean = true

    override val suspendable: Suspendable = SuspendableImpl.INSTANCE
    /**
     * The list this object supplies as SegmentationIdsContainer.
     */
    override val segmentationIds: List<String> = ArrayList()

    /**
     * Shared by Retrofit, downloads, config loaders, dynamic content, bingo, chat, Loqate and
     * membership card clients, so changes to timeouts or interceptors affect all of them. The
     * logging interceptor's logger lambda is empty, so the BASIC-level lines it produces are not
     * printed.
     */
    override val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        val logging = HttpLoggingInterceptor { }
        logging.level = HttpLoggingInterceptor.Level.BASIC
        addInterceptor(logging)
        readTimeout(10, TimeUnit.SECONDS)
    }.build()

    /**
     * Retrofit requires a base URL at build time; calls made through ResponseBodyApi go out on the
     * shared okHttpClient, which is set as the call factory.
     */
    override val responseBodyApi: ResponseBodyApi =
        Retrofit.Builder()
            .baseUrl("https://www.google.com")
            .callFactory(okHttpClient)
            .build()
            .create(ResponseBodyApi::class.java)

    /**
     * Set by prepareDeepLinkNavigator or setStubDeepLinkNavigator; reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var deepLinkNavigator: DeepLinkNavigator
    override var address: Address? = null

    /**
     * Assigned in the init block after bottomToastManager, because it is built from the window
     * session inbox flow and subscribed to bottomToastManager straight away.
     */
    override lateinit var inboxMessagesManager: InboxMessagesManager

    /**
     * Assigned in the init block after reconnectionManager, which supplies the re-login flow; the
     * logout callback passed to UserServiceImpl reads this field only when invoked, so it can be
     * captured before the assignment.
     */
    override lateinit var waitingMessagesManager: WaitingMessagesManager

    /**
     * The first init block, so Realm's default configuration is set before any of the services
     * below are constructed.
     */
    init {
        initRealm()
    }

    override val loyaltyImpl: Loyalty = LoyaltyImpl(context, this)

    override val surveyImpl: Survey = SurveyImpl(context, this)

    override val dynamicContentManager: DynamicContentManager =
        DynamicContentManagerImpl(context, this, okHttpClient)

    override val logicalBundleRepository = LogicalBundleRepository(context, okHttpClient)

    /**
     * The static download provider must hold the shared client and bundle repository before
     * DownloadManager.init. DownloadManager.get() is later used for PdfJsZipFileLoader, so this
     * block must stay above it.
     */
    init {
        DownloadItemProvider.okHttpClient = okHttpClient
        DownloadItemProvider.logicalBundleRepository = logicalBundleRepository
        DownloadManager.init(context)
    }

    /**
     * The default SharedPreferences source is shared by Repository and PromotionsImpl.
     */
    private val sharedPreferencesDataSource = SharedPreferencesDataSource(
        PreferenceManager.getDefaultSharedPreferences(
            context
        )
    )
    override val repository: Repository = Repository(sharedPreferencesDataSource)
    override val settings: Settings = SettingsImpl(context, repository)

    override val analytics: Analytics = AnalyticsImpl(context, settings, this)
    override val permissionManager: PermissionManager =
        PermissionManagerImpl(context, analytics, this)
    override val statistics: Statistics = StatisticsImpl(settings, analytics)
    override val languageManager: CasinoLanguageManager = LanguageManagerIml(settings)
    override val network: Network = NetworkImpl(repository, languageManager, context, analytics)
    val locationService: LocationService = LocationHelper(context, network)
    override val umsService: UmsService = UmsService(network, repository, settings)
    override val bonusManager: IBonusManager = BonusDetailsManager(umsService, lobby)
    override val regulationManager: LobbyRegulationManager = RegulationManagerImpl(
        context, locationService,
        repository
    )
    override val moreAppsModel: MoreAppsModel = MoreAppsModelImpl(repository)
    override val push: Push = PushImpl(lobby, context)

    override val urlTemplate: UrlTemplate = UrlTemplateImpl(context, this)

    override val multiDomain: MultiDomain = MultiDomainImpl(context, repository, analytics, languageManager)
    override val urlIdParameterStore: UrlIdParameterStore = UrlIdParameterStoreImpl(repository)

    /**
     * The autotest flag is read from the "IsAutotestBuild" resource as a String, with the
     * isWhiteLabelBuild boolean, as text, passed as the last argument. Boolean.parseBoolean then
     * gives true only for "true" in any case: "TRUE" gives true, "yes" gives false.
     */
    override val getUrls: GetUrls = GetUrlsImpl(
        network, repository, urlTemplate, multiDomain, urlIdParameterStore,
        MultiProcessPrefsDB(context), settings,
        java.lang.Boolean.parseBoolean(
            AndroidUtils.getResourceValueByName(context,
                "IsAutotestBuild", String::class.java,
                context.resources.getBoolean(com.bralevo.middle.R.bool.isWhiteLabelBuild).toString())
        ), this)

    override val cookies: Cookies = CookiesImpl(context, repository, settings)

    val showSuiteManager = ShowSuiteManager(getUrls, lobby)

    /**
     * Online downloads go through the shared okHttpClient with cookies and the shared file cache.
     */
    private val onlineFilesLoader: FilesLoader = OnlineFilesLoaderImpl(fileCache, cookies, okHttpClient)

    /**
     * Attaches the caching interceptor right after the online loader exists and before any load
     * can run.
     */
    init {
        onlineFilesLoader.addInterceptor(cachingInterceptor)
    }

    /**
     * Reads only from the shared file cache.
     */
    private val offlineFilesLoader: FilesLoader = CacheFilesLoaderImpl(fileCache)

    /**
     * Combines the online and offline loaders; this is the loader passed to ConfigManager in
     * startLoadGameContentConfig and loadSingleAppConfigFull.
     */
    val fileLoader: FilesLoader = FileLoaderImpl(onlineFilesLoader, offlineFilesLoader)

    override val updateManager: UpdateManager =
        UpdateManagerImpl(context, this, this.lobby)
    override val gamePreferences: GamePreferences = GamePreferencesImpl(context)
    override val userGameService: UserGameService = UserGameServiceImpl(this)

    override val biometricsManager: BiometricsManager =
        BiometricsManagerImpl.getInstance(context, settings, repository)

    override val biometricsLogin: BiometricsLogin =
        BiometricsLoginImpl(settings, repository, cookies, biometricsManager)

    override val devicePrint: DevicePrint = DevicePrintImpl(context)

    override val landingPageHelper: LandingPageHelper = LandingPageHelperImpl(repository)

    /**
     * Most of the graph feeds into this service, so it must come after all of its arguments. The
     * anonymous callback routes logout through waitingMessagesManager before it completes.
     */
    override val userService: UserService = UserServiceImpl(context,
      network,
      umsService, cookies, multiDomain, repository, settings, analytics, statistics,
      getUrls, updateManager, regulationManager, userGameService,
      object : WaitingMessagesManager.OnBeforeLogoutCallback {
        // Resolves waitingMessagesManager at call time rather than at construction, since that
        // field is assigned further down.
        override suspend fun onBeforeLogout() {
          waitingMessagesManager.onBeforeLogout()
        }
      }, biometricsLogin, this
    )

    /**
     * Kept as a private field because its engagement, toaster and inbox flows are handed
     * separately to the popup, toaster and inbox managers below.
     */
    private val windowSessionServiceImpl = WindowSessionServiceImpl(
      network, userService, repository, lobby
    )

    override val windowSessionManager: WindowSessionManager = WindowSessionManager(
      windowSessionServiceImpl, umsService, lobby, bonusManager
    )

    /**
     * Built after Network and UserService because it takes both. Network gets it back in a later
     * init block, which closes that cycle.
     */
    override val reconnectionManager: BaseReconnectionManager =
        DefaultReconnectionManager(context, lobby, network, userService, repository, this)

    /**
     * The cast always succeeds because reconnectionManager is created as
     * DefaultReconnectionManager just above; it is needed to reach reLoginDoneSharedFlow.
     */
    init {
        waitingMessagesManager = WaitingMessagesManagerImpl(network,
            umsService, userService, lobby, repository,
          (reconnectionManager as DefaultReconnectionManager).reLoginDoneSharedFlow, surveyImpl)
    }

    override val contentFilter: ContentFilter = ContentFilterImpl(userService, repository)
    override val sortFiltersSectionState: SortFiltersSectionState = SortFiltersSectionStateImpl()
    override val gameListHolderForPagerGameDetails = GameListHolderForPagerGameDetails()
    override val gamesRepository: GamesRepository =
        GamesRepositoryImpl(repository, contentFilter, multiDomain)
    override val lobbyRepository: LobbyRepository = LobbyRepositoryImpl(repository, gamesRepository)

    /**
     * The cast to UserServiceImpl exposes its state flows, and also smart-casts userService for
     * the next two arguments.
     */
    override val userVerificationHelper = UserVerificationHelper(
      (userService as UserServiceImpl).accountBusinessPhaseStateFlow,
      userService.userStateEventStateFlow,
      userService.playerTagsChangeFlow,
      repository,
      lobby.commonDialogs
    )

    /**
     * Network was built before reconnectionManager, which needs Network, so the back-reference can
     * only be set here.
     */
    init {
        (network as NetworkImpl).reconnectionManager = reconnectionManager
    }

    override val realityCheckLobby = RealityCheckLobby(this, lobby)
    /**
     * Receives repository twice, once as repository and once in a later position; the shared
     * services must all exist before this line.
     */
    override val gameLayer: GameLayer = GameLayerImpl(
        context, realityCheckLobby, network, userService, repository, gamesRepository, lobbyRepository, multiDomain, analytics, okHttpClient, contentFilter,
        settings, userGameService, lobby, repository,
        bingoNextGenNavigator
    )

    override val pdfJsZipFileLoader = PdfJsZipFileLoader(context, DownloadManager.get(), repository)

    val pdfJsUtils = PdfJsUtils(context)

    /**
     * Popup and toaster managers take the same collaborators but each subscribes to its own flow
     * from windowSessionServiceImpl.
     */
    val popupMessagesManager: PopUpMessagesManagerImpl =
      PopUpMessagesManagerImpl(network,
        lobby.commonDialogs, userService, gamesRepository, gameLayer, suspendable, repository,
        windowSessionServiceImpl.engagementMessageSharedFlow)

  override val toasterMessagesManager: ToasterMessageManagerImpl =
      ToasterMessageManagerImpl(network,
        lobby.commonDialogs, userService, gamesRepository, gameLayer, suspendable, repository,
      windowSessionServiceImpl.toasterMessageSharedFlow)

    override val promotions: Promotions = PromotionsImpl(contentFilter, this, gamesRepository, settings, sharedPreferencesDataSource, context,
        segmentationIdsContainer = this)

    /**
     * Private; used only by startLoadGameContentConfig and the two single-app config loads, and it
     * writes the loaded configs into the shared repository and games repository.
     */
    private val configManager: ConfigManager = ConfigManager(
        repository,
        gamesRepository,
        languageManager,
        multiDomain,
        promotions,
        sortFiltersSectionState,
        context,
        settings,
        okHttpClient
    )

    /**
     * Delegates to gamesRepository, so the answer follows whatever config has been loaded into it.
     */
    override fun areGameSectionsEnabled(): Boolean = gamesRepository.areGameSectionsEnabled()

    override fun getAppEventFlow(): Flow<IMiddleLayer.AppEvent> {
        return appEventSubject
    }

    /**
     * Lazy, so bingoDomain is read from repository.configs on first access rather than during
     * construction, before this class has loaded any config.
     */
    override val bingoLobbyClient: BingoLobbyClient by lazy {
        BingoLobbyClient(okHttpClient,
          repository.configs.licenseeEnvironmentConfig.bingoDomain,
          userService, repository)
    }

    /**
     * Lazy; built on first access with the shared client and getUrls.
     */
    override val liveAgentChatHelper: LiveAgentChatHelper by lazy {
        LiveAgentChatHelper(repository, okHttpClient, getUrls)
    }

    /**
     * Reads gameLayer each time instead of caching, so it always reflects gameLayer's current
     * gameManagement.
     */
    override val gameManagement: GameManagement
        get() = gameLayer.gameManagement

    /**
     * Builds a new list on every read. It keeps each section for which contentFilter.filterItem
     * returns non-null, and adds the original section, not the filter's result.
     */
    override val gameSections: List<GameSection>
        get() = ArrayList<GameSection>().apply {
            gamesRepository.gameSections.forEach { gi ->
                contentFilter.filterItem(gi)?.let {
                    add(gi)
                }
            }
        }

    /**
     * The key lambda uses requireNotNull, so calling it throws IllegalArgumentException when
     * sdkConfig is null or has no "Loqate" entry.
     */
    override val loqateClient: LoqateClient = LoqateClient(okHttpClient) {
        requireNotNull(repository.sdkConfig?.get("Loqate"))
    }

    override val clubSelector: ClubSelector = ClubSelectorImpl(userService, settings, context, loqateClient, locationService, getUrls, analytics, permissionManager)

    /**
     * Runs its network work on Dispatchers.IO. Like Loqate, its key lambda throws
     * IllegalArgumentException when sdkConfig lacks MEMBERSHIP_DIGITAL_CARD_SDK_KEY.
     */
    override val digitalMembershipCardContract: DigitalMembershipCardContract = DigitalMembershipCardContract(
        okHttpClient,
        Dispatchers.IO,
        settings,
        context,
    ) {
        requireNotNull(repository.sdkConfig?.get(MEMBERSHIP_DIGITAL_CARD_SDK_KEY))
    }

    override val maintenance: Maintenance = MaintenanceImpl(getUrls, repository, languageManager, context)

  /**
   * Hands the lobby the repositories only once both exist.
   */
  init {
    lobby.injectRepository(lobbyRepository)
    lobby.injectGamesRepository(gamesRepository)
  }

  override val rateMyAppController: RateMyAppController = RateMyAppController(lobby.commonDialogs, context, repository, analytics)

    override val localNotificationsManager: INotificationManager = LocalNotificationManagerImpl(context, repository)

    override val geoLocationHelper: GeolocationHelper = DefaultGeolocationHelper()

    override val phoneVerificationHelper: PhoneVerificationHelper = PhoneVerificationHelper( repository, network, lobby.commonDialogs, userService )

    override val playerTagsHelper: PlayerTagsHelper = PlayerTagsHelper( repository, umsService, userService, network, lobby.commonDialogs, settings, analytics )

    val temporaryAgeVerification: TemporaryAgeVerification = TemporaryAgeVerificationImpl(userService, repository)

    override val fsb2Repository: FSB2Repository = FSB2Repository(this)

  /**
   * Registers a replacement for the "[appName]" placeholder; the lambda is evaluated when I18N
   * replaces it, not here.
   */
  init {
    I18N.setLambdaForReplacePlaceholder("[appName]") { getAppName(context) }
  }

  override val bottomToastManager: BottomToastManager = BottomToastManager(this, context)

  /**
   * Gives the language manager the repository that onConfigurationChanged later checks through
   * hasRepository. bottomToastManager must already exist because it subscribes to the new inbox
   * manager in the same step.
   */
  init {
    (languageManager as LanguageManagerIml).setRepository(repository)
    inboxMessagesManager = InboxMessagesManager(windowSessionServiceImpl.getInboxNotificationFlow()).also(bottomToastManager::subscribeToInboxMessagesManager)
  }

  override val connectManager: ConnectManager = ConnectManagerImpl(context, this)

  override val seon: SeonContract = SeonContract(context)

  /**
   * Realm.init must run before the configuration is built and set as default. Raising
   * DB_SCHEMA_VERSION makes Realm run DBMigration on databases stored at a lower version.
   */
  fun initRealm() {
    Realm.init(context)

    val config = RealmConfiguration.Builder()
      .schemaVersion(DB_SCHEMA_VERSION.toLong())
      .migration(DBMigration())
      .build()

    Realm.setDefaultConfiguration(config)
  }

  /**
   * Turns the lobby's callback-based installer setup into a suspend call that resumes when the
   * callback completes the completable. Unconfined starts the block on the caller's thread.
   */
  suspend fun initializeInstaller() {
    withContext(Dispatchers.Unconfined) {
      completableCoroutine<Unit> { completable ->
        lobby.initializeInstaller(context) { completable.complete(Unit) }
      }
    }
  }

  /**
   * Public entry that passes the caller's callback through; loadInitialConfigs calls the private
   * variant without one.
   */
  suspend fun loadGameContentConfig(applicationId: String?, version: String?, deeplink: String?, prevUserName: String?,
                                    callback: (GameContentConfig, FiltersConfig) -> Unit) {
    startLoadGameContentConfig(applicationId, version, deeplink, prevUserName, callback)
  }

  /**
   * Order matters: installer setup, CDN domain setup, config load, gateway connect, then
   * notification config, bottom toast and demo balances. Each later step reads what the config
   * load stored in repository. If any step throws, Duration.end is never reached.
   */
  private suspend fun startLoadGameContentConfig(applicationId: String?, version: String?, deeplink: String?, prevUserName: String?,
                                                 callback: ((GameContentConfig, FiltersConfig) -> Unit)? = null) {
    Duration.start("configuration_download_time")
    initializeInstaller()
    multiDomain.initializeByCdn()
    configManager.loadConfigs(context, fileLoader, applicationId, version, deeplink, prevUserName, callback)
    // The gateway named by the environment config just loaded; later checks and reconnects reuse this connection.
    repository.configs.licenseeEnvironmentConfig.run { network.connect(context, ogwPort.toString(), ogwAddress, ogwSecured) }
    // Runs after configs and the gateway connection, so the notification and toast managers see
    // the loaded configuration.
    localNotificationsManager.saveConfig()
    bottomToastManager.onConfigsLoaded()
    Duration.end("configuration_download_time")
    // Demo balances are set last, after every config step has finished.
    userService.getBalanceManager().setDemoBalances()
  }

  /**
   * Runs block and returns its value unchanged.
   */
  internal suspend fun <T> timeLap(name: String, block: suspend () -> T): T {
    return block()
  }

  /**
   * Loads through the combined online and offline fileLoader.
   */
  override suspend fun loadSingleAppConfigFull(token: String)  {
    configManager.loadSingleAppConfigFull(fileLoader, token)
  }

  override suspend fun loadSingleAppConfig(token: String) = configManager.loadSingleAppConfig(token)

  /**
   * Forwards the change only to push, with the activity.
   */
  fun onConfigurationChanged(newConfig: Configuration, activity: FragmentActivity) {
    push.onConfigurationChanged(newConfig, activity)
  }

  /**
   * Acts only when the casino config, the regulation config, the language manager's repository and
   * I18N are all ready, and the localized ISO code differs from I18N's current locale ignoring
   * case. Then it logs the user out on a non-cancelable IO scope. For example, "de" against "en"
   * triggers the logout, while "EN" against "en" does nothing.
   */
  fun onConfigurationChanged(newConfig: Configuration) {
    if (repository.isCasinoConfigInitialized && repository.regulationConfig != null && languageManager.hasRepository()) {
      if (I18N.get().isInitialized && !languageManager.getLocalizedLanguage(context).isoCode.equals(
          I18N.get().currentLocale, true)) {
        ioScopeNonCancelable.launch {
          invalidate()
        }
      }
    }
  }

  /**
   * requireConfigStyle is used for this key; the == true check turns a null flag into false.
   */
  override val isPagerGamesDetailsExpandable: Boolean
    get() = lobbyRepository.commonStyles.requireConfigStyle("screen_game_info:new_game_info").let {
      it.isGameInfoScreenExpandable == true
    }

  override val isPagerGamesDetailsScrollDisabled: Boolean
    get() = lobbyRepository.commonStyles.requireConfigStyle("screen_game_info:new_game_info").let {
      it.isGameScrollDisabled == true
    }

  /**
   * True only when filter mode is SORT_FILTERS, the filter list button is not hidden, and the
   * games repository flag is on. A missing style or button counts as not hidden, because the check
   * is != true.
   */
  override val isAutoscrollCategoryEnabled: Boolean
    get() = gamesRepository.filterMode == FilterMode.SORT_FILTERS &&
            ((lobbyRepository.styles
              .get("sort_filters_search:sort_filters_search_")
              ?.getStyleByKey(
                "button:filter_list_button"
              )
              ?.isHidden != true) &&
                    gamesRepository.isAutoscrollCategoryEnabled)

  /**
   * Picks the region whose key matches settings.appRegion, falling back to the first region. It is
   * null when regions is null or empty.
   */
  override val selectedRegion: Region?
    get() = (repository.regions?.find { it.key == settings.appRegion } ?: repository.regions?.firstOrNull())

  val verticalTabBarMenuStyle: MenuStyle?
    get() = repository.menuConfig.verticalTabBarMenuStyle

  /**
   * The && short-circuits, so location is never read without permission; it returns null when
   * permission is missing or location is disabled.
   */
  suspend fun getLocation(context: Context): Location? {
      return if (permissionManager.hasPermissionsFor(context, *PermissionManager.LOCATION_PERMISSIONS) && locationService.isLocationEnabled(context)) {
          locationService.getLatestLocation()
      } else {
          null
      }
  }

  fun prepareDeepLinkNavigator(navigator: DeepLinkNavigator) {
    deepLinkNavigator = navigator
  }
  fun setStubDeepLinkNavigator() {
    deepLinkNavigator = DeepLinkNavigator.getStubInstance()
  }

  /**
   * Clears isInitialized so loadInitialConfigs cannot skip the load, and notifies
   * configChangedFlow only after the reload returns without throwing.
   */
  override suspend fun reloadConfig(
    loadPhpUrl: String?,
    envUrl: String?,
    contentUrl: String?,
    assetsStructure: String?,
    intent: Intent
  ) {
    isInitialized = false
    loadInitialConfigs(
      checkMaintenancePage = true,
      checkUpdate = true,
      loadPhpUrl = loadPhpUrl,
      envUrl = envUrl,
      contentUrl = contentUrl,
      assetsStructure = assetsStructure,
      initialIntent = intent
    )
    configChangedSharedFlow.onNext()
  }

  /**
   * Runs on Dispatchers.IO. The skip flag is read once at the start and passed to
   * checkMaintenanceAndUpdate, which runs on every call, including when the config load is
   * skipped.
   */
  suspend fun loadInitialConfigs(
    checkMaintenancePage: Boolean,
    checkUpdate: Boolean,
    loadPhpUrl: String?,
    envUrl: String?,
    contentUrl: String?,
    initialIntent: Intent,
    assetsStructure: String?
  ) {
    withContext(Dispatchers.IO) {
      val skipLoadInitialConfig = this@MiddleLayer.isInitialized
      if (!skipLoadInitialConfig) {
        try {
          this@MiddleLayer.timeLap("apply installer configuration") {
            startLoadGameContentConfig(loadPhpUrl, envUrl, contentUrl, assetsStructure)
          }
        } catch (e: FileCache.NoCachedFileException) {
          throw com.bralevo.middle.network.Network.NoInternetException(e.toString())
        }

        // coroutineScope returns only after every coroutine started inside it completes, so
        // isInitialized is set after intent handling finishes; any exception before this leaves it
        // false, and the next call retries the full load.
        coroutineScope {
          loadInitialIntent(this@MiddleLayer, initialIntent)
        }
        this@MiddleLayer.isInitialized = true
      }
      coroutineScope {
          checkMaintenanceAndUpdate(skipLoadInitialConfig, this@MiddleLayer, checkMaintenancePage, checkUpdate)
      }
    }
  }

  /**
   * Debounces launches: the first call clears the flag and a coroutine restores it 500 ms later,
   * and calls in between are ignored. For example, taps at 0 ms and 200 ms start one game, and a
   * tap at 600 ms is accepted again.
   */
  override fun runGame(context: FragmentActivity, params: LaunchGameParams) {
        if (allowedGameLaunch) {
            allowedGameLaunch = false
            ioScopeNonCancelable.launchCatching {
              delay(500L)
              allowedGameLaunch = true
            }

            // For a logged-out real-money request, it asks for login instead and restores the flag
            // at once, so the launch after login is not blocked by the debounce.
            if (params.isRealMode && !repository.userInfo.isLoggedIn) {
                appEventSubject.onNext(IMiddleLayer.AppEvent.loginForGame(params.gameInfo, params.analyticsParams))
                allowedGameLaunch = true
            } else if (params.isRealMode) {
              // A logged-in real-money launch shows the restriction dialog when required;
              // otherwise it checks geolocation before starting. Demo launches start directly.
              if(userVerificationHelper.isShowRealGameRestriction) {
                userVerificationHelper.showRealGameRestrictionDialog(context)
              } else {
                geoLocationHelper.checkGeolocation()
                gameLayer.startGame(context, params)
              }
            } else {
                gameLayer.startGame(context, params)
            }
        }
    }

    /**
     * Both entry points are no-ops unless the in-club feature is enabled in the licensee settings.
     */
    override fun onLocationPermissionGranted() {
        tryToInitClubSelector()
    }

    override fun onLocationResolved() {
        if (isInClubFeatureEnabled()) {
            clubSelector.onLocationResolved()
        }
    }

    /**
     * Initializes the club selector only when the feature is on and location permission is held.
     */
    private fun tryToInitClubSelector() {
        if (!isInClubFeatureEnabled()) return
        if (!permissionManager.hasPermissionsFor(context, *PermissionManager.LOCATION_PERMISSIONS)) return
        clubSelector.initialize()
    }

    fun isInClubFeatureEnabled(): Boolean {
        return repository.configs.licenseeSettings.inClubEnabled
    }

    /**
     * Resets only the stored sorting; the session itself is ended by invalidate.
     */
    override fun onLogout() {
        settings.resetSorting()
    }

    /**
     * Invalidation here means logging the user out; onConfigurationChanged relies on this when the
     * language changes.
     */
    override suspend fun invalidate() {
        userService.logout()
    }

  /**
   * Only clears the flag, so the next loadInitialConfigs reloads every config instead of skipping.
   */
  override fun invalidateCasinoConfig() {
    isInitialized = false
  }

  /**
   * Logs out first, then resets the first-entrance flag and clears the cached promotion cash.
   */
  suspend fun invalidateOnExit() {
        invalidate()
        isFirstEntrance = true
        promotions.promotionCashMap.clear()
    }

    /**
     * Same value as isInitialized, so it turns false whenever a reload or invalidateCasinoConfig
     * clears that flag.
     */
    override val isLoaded: Boolean
    get() {
        return isInitialized
    }

  /**
   * CONFIG_CACHE_NAME names the shared file cache, and DB_SCHEMA_VERSION is the Realm schema
   * version set in initRealm.
   */
  companion object {
    const val CONFIG_CACHE_NAME = "config"
    const val MEMBERSHIP_DIGITAL_CARD_SDK_KEY = "MembershipDigitalCard"
    const val DB_SCHEMA_VERSION = 5

    const val INITIALIZATION_FLOW = "Initialization"
  }


}
