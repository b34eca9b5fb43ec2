/*
 * Keeps a state flow of club-selector UI state (titles, action button, nearest clubs, current
 * club, view-the-club link) built from login state, stored settings and nearest-club lookups.
 * Nearest clubs come from LoqateClient, by the user's zip code when logged in or by device
 * location when logged out. Results are cached per zip code or logged-out key in clubsCacheMap and
 * in clubsCache under a mutex. initialize starts a reload on each login-state change, and
 * observeClubSelectorState restarts the login and stored-club collectors before returning the
 * state. The chosen club is kept in settings as JSON.
 */
package com.bralevo.middle.clubselector

import android.content.Context
import com.google.gson.Gson
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.clubselector.addressy.LoqateClient
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.location.LocationService
import com.bralevo.middle.location.strategy.LocationNotEnabledException
import com.bralevo.middle.settings.Settings
import com.bralevo.middle.userservice.UserService
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.ext.isGPSEnabled
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.launchCatching
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ClubSelectorImpl(
    private val userService: UserService,
    private val settings: Settings,
    private val context: Context,
    private val loqateClient: LoqateClient,
    private val locationService: LocationService,
    private val getUrls: GetUrls,
    private val analytics: Analytics,
    private val permissionManager: PermissionManager,
) : ClubSelector {

    private val gson = Gson()

    // use map to save all zip codes and its clubs to make request not so often.
    private val clubsCacheMap: MutableMap<String, List<ClubDomain>> = mutableMapOf()
    /**
     * Last list returned by loadNearestClubs; an empty list means the next load must fetch again.
     */
    private var clubsCache: List<ClubDomain> = emptyList()
    /**
     * Login state that clubsCache was loaded for; a mismatch with the current state forces a
     * reload.
     */
    private var isUserLoggedIn: Boolean = false
    /**
     * Makes onLocationResolved launch its work at most once per instance, even if that first
     * attempt fails.
     */
    private var wasLocationResolvedCalled: Boolean = false
    /**
     * Serializes the check-and-load in loadNearestClubs with the cache clear in observeClubs, so a
     * clear cannot interleave with a load.
     */
    private val clubsMutex = Mutex()

    /**
     * Cancelled by dispose and by each observeClubSelectorState call, so only the restartable UI
     * collectors live here.
     */
    private val clubSelectorScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Never cancelled in this class: club loading, GPS lookups and the link load survive dispose
     * and collector restarts.
     */
    private val clubSelectorNonCancellableScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * No replay or buffer: an emit with no collector is lost, and with collectors it suspends
     * until they take it.
     */
    internal val events = MutableSharedFlow<Unit>()

    /**
     * Lazy, so the localized strings are read on first access rather than at construction.
     */
    internal val clubSelectorState: MutableStateFlow<ClubSelectorState> by lazy {
        MutableStateFlow(
            ClubSelectorState(
                titleText = I18N.get("LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS"),
                subtitleText = I18N.get("LOBBY_LOCAL_CLUB_SECTION_TAP_HERE_TO_FIND"),
                actionButtonText = I18N.get("LOBBY_LOCAL_CLUB_SECTION_BUTTON_VIEW_THE_CLUB"),
                actionButtonState = ActionButtonState.VIEW_THE_CLUB
            )
        )
    }

    /**
     * Each call launches another observeClubs collector in the non-cancellable scope.
     */
    override fun initialize() {
        observeClubs()
    }

    /**
     * Only the UI collectors stop; observeClubs and any lookups in the other scope keep running.
     */
    override fun dispose() {
        clubSelectorScope.cancelChildren()
    }

    override fun selectClub(club: ClubDomain) {
        analytics.sendEvent(
            Events.just("you_local_club_changed").apply {
                // Read before saving, so the event carries the old club name, or an empty string
                // if none is stored.
                withPlaceholder("{current_club}", getCurrentClubName().orEmpty())
                withPlaceholder("{new_club}", club.name)
            }
        )
        saveClubToSettings(club)
    }

    /**
     * Null when nothing is stored or the stored JSON does not parse through fromString.
     */
    override fun getCurrentClubName(): String? {
        val currentClub = settings.currentClub ?: return null
        return ClubDomain.fromString(currentClub)?.name
    }

    override fun observeClubSelectorState(): Flow<ClubSelectorState> {
        // Cancelling first means repeated calls replace the previous collectors instead of
        // stacking duplicates.
        clubSelectorScope.cancelChildren()

        collectUserIsUserLoggedIn()
        collectCurrentClub()
        loadViewTheClubUrl()

        return clubSelectorState
    }

    /**
     * No-op while GPS is already on; otherwise it waits for pending URLs, builds the turn_on_gps
     * link and emits one event on success, while the link itself is only logged.
     */
    override fun onTurnOnLocation() {
        if (context.isGPSEnabled()) return
        clubSelectorScope.launchCatching {
            getUrls.awaitPending()
            getUrls.mapUrls {
                it.secureServerWithPrefixList(getUrls.pspSecurePrefix, "turn_on_gps")
            }.onSuccess { turnOnGPSLink ->
                Logger.debug("COmmunication_PlayPokerActivity Loaded turn on GPS link: $turnOnGPSLink")
                events.emit(Unit)
            }
        }
    }

    override fun observeEvents(): Flow<Unit> = events

    override fun onGpsLocationRequest(force: Boolean) {
        // Logged-in users get clubs by zip code instead, so this GPS path is skipped for them.
        if (userService.userState.isLoggedIn) return

        // Unless forced, does nothing once nearest clubs are present, so repeated GPS requests don't refetch.
        if (!force && clubSelectorState.value.nearestClubs?.isNotEmpty() == true) return

        // Fetches location and clubs directly, bypassing clubsCache and clubsCacheMap. A failed
        // lookup is logged from its Result, while an exception from getLocation is caught by catch
        // below.
        flow { emit(locationService.getLocation()) }
            .map { location -> loqateClient.getNearestClubsForLoggedOutUser(location) }
            .flowOn(Dispatchers.IO)
            .onEach { result ->
                result
                    .onFailure { exception -> Logger.error(message = "Failed to get nearest clubs for logged out user: $exception") }
                    .onSuccess { clubs -> updateStateWithClubs(clubs) }
            }
            .onCompletion { /* do nothing */ }
            .catch { exception -> Logger.error(message = "Failed to get location for logged out user: $exception") }
            .launchIn(clubSelectorNonCancellableScope)
    }

    override fun onLocationResolved() {
        // The flag is set before launching, so a concurrent second call on the same thread returns
        // early.
        if (wasLocationResolvedCalled) return
        wasLocationResolvedCalled = true
        clubSelectorNonCancellableScope.launchCatching {
            Logger.debug("ClubSelector: onLocationResolved")

            if (userService.userState.isLoggedIn) return@launchCatching

            // getClubs throws when loading fails (getOrThrow, missing zip code, or location not
            // enabled); the error is logged here instead of escaping.
            try {
                val nearestClubs = getClubs()
                updateStateWithClubs(nearestClubs)
            } catch (throwable: Throwable) {
                Logger.error(throwable = throwable)
            }
        }
    }

    /**
     * Loads through the cache and pushes the list into state; any loading exception propagates to
     * the caller.
     */
    override suspend fun getClubs(): List<ClubDomain> {
        val clubs = loadNearestClubs()
        updateStateWithClubs(clubs)
        return clubs
    }

    /**
     * Replaces nearestClubs and picks the current club. Example: zipCode "A" versus stored "B"
     * stores "A" and picks the first nearest club; a later call with "A" keeps the stored club
     * instead.
     */
    private fun updateStateWithClubs(clubs: List<ClubDomain>) {
        clubSelectorState.update {
            val updatedState = it.copy(nearestClubs = clubs)
            // a changed zip code overrides the stored club with the nearest one
            val lastUserZipCode = userService.zipCode
            val currentClub = if (lastUserZipCode != null && settings.lastUserZipCode != lastUserZipCode) {
                // save zip code to storage
                settings.lastUserZipCode = lastUserZipCode
                // return "nearest club"
                clubs.firstOrNull()
            } else {
                // With no stored club, or one fromString cannot parse, the first nearest club is
                // used, or null for an empty list.
                settings.currentClub?.let { club -> ClubDomain.fromString(club) } ?: clubs.firstOrNull()
            }
            val actionButtonState = reduceActionButtonState(updatedState, userService.userState.isLoggedIn, currentClub)

            return@update updatedState.copy(
                titleText = if (currentClub == null) {
                    I18N.get("LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS")
                } else {
                    I18N.get("LOBBY_LOCAL_CLUB_SECTION_YOUR_LOCAL_CLUB")
                },
                currentClub = currentClub,
                subtitleText = reduceSubtitle(actionButtonState, currentClub),
                actionButtonState = actionButtonState
            )
        }

        // Persists the picked club, including a nearest club chosen after a zip change, so later
        // reads of settings.currentClub see it.
        clubSelectorState.value.currentClub?.let { saveClubToSettings(it) }
    }

    private fun loadViewTheClubUrl() {
        // Loaded once; after the link is set, later observeClubSelectorState calls skip this.
        if (clubSelectorState.value.viewTheClubUrl != null) return

        // in separate scope
        clubSelectorNonCancellableScope.launchCatching {
            getUrls.awaitPending()
            getUrls
                .mapUrls { urls ->
                    urls.secureServerWithPrefixList(
                        getUrls.pspSecurePrefix,
                        "view_the_club"
                    )
                }
                .onSuccess { link -> clubSelectorState.update { it.copy(viewTheClubUrl = link) } }
                .onFailure { Logger.warn("Failed to load view the club link: $it") }
        }
    }

    private fun saveClubToSettings(clubDomain: ClubDomain) {
        settings.currentClub = gson.toJson(clubDomain)
    }

    /**
     * Reloads when login state differs from the cached one or the cache is empty; example: cache
     * filled while logged out, user logs in, so the zip-code path runs. withLock releases the
     * mutex if getOrThrow throws.
     */
    private suspend fun loadNearestClubs(): List<ClubDomain> = clubsMutex.withLock {
        if (isUserLoggedIn != userService.userState.isLoggedIn || clubsCache.isEmpty()) {
            isUserLoggedIn = userService.userState.isLoggedIn


            clubsCache =
                if (userService.userState.isLoggedIn) getClubsForLoggedInUser().getOrThrow()
                else getClubsForLoggedOutUser().getOrThrow()
        }

        clubsCache
    }

    /**
     * distinctUntilChanged lets only real login flips through, plus the first value. Each one
     * clears the shown list and the cache, then reloads; runCatching keeps a failed load from
     * ending the collection.
     */
    private fun observeClubs() {
        userService.userStateFlow
            .map { userState -> userState.isLoggedIn }
            .distinctUntilChanged()
            .onEach {
                updateStateWithEmptyClubList()
                clubsMutex.withLock { clubsCache = emptyList() }
            }
            .onEach { runCatching { getClubs() } }
            .flowOn(Dispatchers.IO)
            .onEach { }
            .onCompletion { }
            .catch { Logger.error(message = "Failed to get clubs: $it") }
            .launchIn(clubSelectorNonCancellableScope)
    }

    /**
     * Recomputes title, subtitle and button on every login emission, keeping the current club
     * already in state.
     */
    private fun collectUserIsUserLoggedIn() {
        userService.userStateFlow
            .map { user -> user.isLoggedIn }
            .flowOn(Dispatchers.IO)
            .onEach { isLoggedIn ->
                Logger.debug("ClubSelectorImpl collectUserIsUserLoggedIn: $isLoggedIn")
                clubSelectorState.update {
                    val actionButtonState = reduceActionButtonState(it, isLoggedIn, it.currentClub)
                    it.copy(
                        titleText = if (it.currentClub == null) {
                            I18N.get("LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS")
                        } else {
                            I18N.get("LOBBY_LOCAL_CLUB_SECTION_YOUR_LOCAL_CLUB")
                        },
                        subtitleText = reduceSubtitle(actionButtonState, it.currentClub),
                        actionButtonState = actionButtonState
                    )
                }
            }
            .onCompletion { }
            .catch { Logger.error(message = "ClubSelectorImpl: Error in collectUserIsUserLoggedIn: $it") }
            .launchIn(clubSelectorScope)
    }

    /**
     * Starts with the stored club, falls back to the first nearest club, drops nulls and repeats.
     * Because the club is then non-null, the title is always the local-club text.
     */
    private fun collectCurrentClub() {
        settings.observeChanges("latestChosenClub")
            .onStart { emit(settings.currentClub) }
            .map { currentClubDataString ->
                currentClubDataString?.let { ClubDomain.fromString(it) }
                    ?: clubSelectorState.value.nearestClubs?.firstOrNull()
            }
            .filterNotNull()
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { currentClub ->
                clubSelectorState.update {
                    val actionButtonState = reduceActionButtonState(it, userService.userState.isLoggedIn, currentClub)
                    it.copy(
                        titleText = I18N.get("LOBBY_LOCAL_CLUB_SECTION_YOUR_LOCAL_CLUB"),
                        subtitleText = reduceSubtitle(actionButtonState, currentClub),
                        actionButtonState = actionButtonState,
                        currentClub = currentClub,
                    )
                }
            }
            .onCompletion { }
            .catch { Logger.error(message = "ClubSelectorImpl: Error in collectCurrentClub: ${it}") }
            .launchIn(clubSelectorScope)
    }

    /**
     * Clears the list while keeping the stored club; unlike updateStateWithClubs there is no
     * fallback to a nearest club.
     */
    private fun updateStateWithEmptyClubList() {
        clubSelectorState.update { clubState ->
            val updatedState = clubState.copy(nearestClubs = emptyList())

            val currentClub = settings.currentClub?.let { ClubDomain.fromString(it) }
            val actionButtonState = reduceActionButtonState(updatedState, userService.userState.isLoggedIn, currentClub)

            return@update updatedState.copy(
                titleText = if (currentClub == null) {
                    I18N.get("LOBBY_LOCAL_CLUB_SECTION_NEAREST_CLUBS")
                } else {
                    I18N.get("LOBBY_LOCAL_CLUB_SECTION_YOUR_LOCAL_CLUB")
                },
                currentClub = currentClub,
                subtitleText = reduceSubtitle(actionButtonState, currentClub),
                actionButtonState = actionButtonState
            )
        }
    }

    /**
     * Examples: logged out, no permission and no nearest clubs gives TURN_ON_LOCATION; logged out
     * with permission and GPS, no clubs, no current club gives VIEW_THE_CLUB; any non-empty
     * nearest list gives CHANGE_CLUB; logged in with no clubs gives VIEW_THE_CLUB.
     */
    private fun reduceActionButtonState(
        state: ClubSelectorState,
        isLoggedIn: Boolean,
        currentClub: ClubDomain? = null
    ): ActionButtonState {
        return when {
            !isLoggedIn && (!isLocationPermissionsGranted() || !context.isGPSEnabled()) && state.nearestClubs.isNullOrEmpty() -> ActionButtonState.TURN_ON_LOCATION
            !isLoggedIn && (isLocationPermissionsGranted() || context.isGPSEnabled()) && state.nearestClubs.isNullOrEmpty() && currentClub == null -> ActionButtonState.VIEW_THE_CLUB
            !state.nearestClubs.isNullOrEmpty() -> ActionButtonState.CHANGE_CLUB
            else -> ActionButtonState.VIEW_THE_CLUB
        }
    }

    /**
     * CHANGE_CLUB shows the current club's name when known, otherwise the tap-to-find hint.
     */
    private fun reduceSubtitle(
        actionButtonState: ActionButtonState,
        currentClub: ClubDomain? = null
    ): String {
        return when (actionButtonState) {
            ActionButtonState.TURN_ON_LOCATION -> I18N.get("LOBBY_LOCAL_CLUB_SECTION_TURN_ON_LOCATION")
            ActionButtonState.CHANGE_CLUB -> currentClub?.name ?: I18N.get("LOBBY_LOCAL_CLUB_SECTION_TAP_HERE_TO_FIND")
            ActionButtonState.VIEW_THE_CLUB -> I18N.get("LOBBY_LOCAL_CLUB_SECTION_TAP_HERE_TO_FIND")
        }
    }

    /**
     * requireNotNull throws when no zip code is known. Only non-empty cached lists are served, so
     * an empty result is requested again next time.
     */
    private suspend fun getClubsForLoggedInUser(): Result<List<ClubDomain>> {
        val lastUserZipCode = requireNotNull(userService.zipCode)
        clubsCacheMap[lastUserZipCode].let {
            if (!it.isNullOrEmpty()) return Result.success(it)
        }

        val nearestClubs = loqateClient.getNearestClubsForLoggedInUser(lastUserZipCode)
        nearestClubs
            .onSuccess { Logger.debug("ClubSelector onSuccess: ${it.size}") }
            .onSuccess { clubsCacheMap[lastUserZipCode] = it }
            .onFailure { Logger.debug("ClubSelector onFailure: $it") }

        return nearestClubs
    }

    /**
     * One shared key for logged-out users, so after a non-empty list is cached, location changes
     * do not refresh this path.
     */
    private suspend fun getClubsForLoggedOutUser(): Result<List<ClubDomain>> {
        clubsCacheMap[LOGGED_OUT_USER_CACHE_KEY].let {
            if (!it.isNullOrEmpty()) return Result.success(it)
        }

        val location = try {
            locationService.getLocation()
        } catch (error: LocationNotEnabledException) {
            // Rethrown as IllegalStateException carrying the localized not-enabled message, with
            // the original as cause.
            throw IllegalStateException(I18N.get("LOBBY_LOCAL_LOCATION_NOT_ENABLED"), error)
        }
        val nearestClubs = loqateClient.getNearestClubsForLoggedOutUser(location)
        nearestClubs
            .onSuccess { Logger.debug("ClubSelector onSuccess: ${it.size}") }
            .onSuccess { clubsCacheMap[LOGGED_OUT_USER_CACHE_KEY] = it }
            .onFailure { Logger.debug("ClubSelector onFailure: $it") }

        return nearestClubs
    }

    companion object {
        /**
         * Key in clubsCacheMap next to zip-code keys for the logged-out club list.
         */
        const val LOGGED_OUT_USER_CACHE_KEY = "LOGGED_OUT_USER_CACHE_KEY"
    }

    /**
     * Spreads LOCATION_PERMISSIONS into the vararg check; it feeds the button choice in
     * reduceActionButtonState.
     */
    private fun isLocationPermissionsGranted(): Boolean =
        permissionManager.hasPermissionsFor(
            context,
            *PermissionManager.LOCATION_PERMISSIONS
        )
}
