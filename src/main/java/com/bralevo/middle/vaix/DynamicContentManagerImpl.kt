/*
 * Turns licensee SDK config entries into content providers, then fetches game id lists for each
 * dynamic section, stores them in the games repository and signals listeners through a shared
 * flow. Loading runs once in init and again on every login or logout event. The providers list is
 * filled in init, so isDynamic and loadGames depend on init having run first.
 */
package com.bralevo.middle.vaix

import android.app.Application

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

class DynamicContentManagerImpl(
        val context: Application,
        val middleLayer: MiddleLayer,
        private val httpClient: OkHttpClient
) : DynamicContentManager {

    /**
     * Stays empty until init runs; while empty, isDynamic returns false and loadGames does
     * nothing.
     */
    private val providers = mutableListOf<DynamicContentProvider>()

    /**
     * Created with no replay, so a collector that subscribes after an emission does not receive
     * that earlier emission.
     */
    private val _gameSectionsUpdateState = MutableSharedFlow<Unit>()
    override fun getGameSectionsUpdateState(): SharedFlow<Unit> = _gameSectionsUpdateState

    override fun init() {

        val apiProviders = middleLayer.repository
                .requireLicenseeSdkConfig()
                .values
                .mapNotNull {
                    // Only entries named VAIX become providers; mapNotNull drops every other name.
                    when (it.name) {
                        VAIX -> VaixProvider(context, it)
                        else -> null
                    }
                }
        // addAll appends, so each call to init adds its providers to those already held.
        providers.addAll(apiProviders)

        middleLayer
                .userService
                .loginEventFlow
                .filter { it?.loginState == LoginState.LoggedIn || it?.loginState == LoginState.LoggedOut }
                .flowOn(Dispatchers.IO)
                .onEach {
                    // Failures are swallowed so that later login events are still handled
                    runCatching {
                        loadGames()
                    }
                }
                .onCompletion { }
                // Errors from upstream end the collection silently
                .catch { }
                .launchIn(ioScopeNonCancelable)
        // The first load runs straight away rather than waiting for a login event.
        loadGames()
    }

    /**
     * A null api or mapping counts as not dynamic, because only a true result passes the
     * comparison.
     */
    override fun isDynamic(sectionId: String) = providers.any { it.sdkInfo.api?.mapping?.containsKey(sectionId) == true }

    override fun isDynamicSectionAvailable() = providers.isNotEmpty()

    private fun loadGames() {
        if (isDynamicSectionAvailable()) {
            val sections = middleLayer.gameSections
                    .filter { isDynamic(it.sectionId) }
                    .map { it.sectionId }
            // Fetching happens in the background, so the caller returns before any games have been
            // stored.
            ioScopeNonCancelable.launch {
                val games = loadGames(sections)
                updateGameSections(games)
            }
        }
    }

    private suspend fun loadGames(
            sections: List<String>
    ) = coroutineScope {
        val gamesMap = mutableMapOf<String, List<String>>()
        for (sectionName in sections) {
            val startTime = System.currentTimeMillis()
            // Each async is awaited at once, so sections load one after another and each timing
            // covers a single request.
            val games = async {
                // When several providers map the same section, the first one in the list is used.
                val provider = providers.firstOrNull { provider ->
                    provider.sdkInfo.api?.mapping?.containsKey(sectionName) == true
                } ?: return@async emptyList<String>()
                // A missing user id is sent as an empty string.
                val userId = middleLayer.userService.userState.userId.orEmpty()
                // A null response becomes an empty list, which is still stored and so clears that
                // section's games.
                val gamesByProvider = provider.sendRequest(httpClient, sectionName, userId)
                        ?: emptyList()
                gamesByProvider
            }.await()
            gamesMap[sectionName] = games
            // Elapsed milliseconds divided by 1000.0 give seconds, for example 2350 ms becomes
            // 2.35 and is sent as "2.35".
            val totalTimeLoading = (System.currentTimeMillis() - startTime) / 1000.0
            sendLoadSectionTimeEvent(sectionName, totalTimeLoading.toString())
        }
        gamesMap
    }

    private fun sendLoadSectionTimeEvent(sectionName: String, totalTimeLoading: String) {
        val event = Events.just("horizontal_section_load_time")
        event.withPlaceholder("{custom_horizontal_section_name}", sectionName)
        event.withPlaceholder("{custom_horizontal_section_load_time}", totalTimeLoading)
        middleLayer.analytics.sendEvent(event)
    }

    private suspend fun updateGameSections(gameSections: Map<String, List<String>>) {
        middleLayer.gamesRepository.updateGameSections(gameSections)
        // The signal comes after the repository update, so listeners that react to it read the new
        // sections.
        _gameSectionsUpdateState.emit(Unit)
    }

    companion object {
        const val VAIX = "VAIX"
    }
}
