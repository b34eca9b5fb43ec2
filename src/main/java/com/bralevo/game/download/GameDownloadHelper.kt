/*
 * Control runs in a loop through the download manager. downloadGame records the game in the
 * downloads map and hands the manager an item. The manager then calls back this listener, which
 * was registered in init, through onProgress, onFailed and stateChanged. An item that reaches
 * Downloaded is installed off the main thread, marked Installed and passed on to
 * gameDownloadedFlow. The downloads map, keyed by game id, is the shared state. A callback whose
 * id has no entry in it is ignored.
 */
package com.bralevo.game.download

import android.content.Context
import com.bralevo.game.GameLayer
import com.bralevo.game.GameWrapperFactory
import com.bralevo.game.StateChangedEvent
import com.bralevo.game.dynamicload.DownloadableFile
import com.bralevo.game.dynamicload.ModuleResource
import com.bralevo.middle.Lobby
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.downloadmanager.DownloadService
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.utils.coroutines.ioScopeNonCancelable
import com.bralevo.unified.utils.coroutines.launchCatching
import com.bralevo.unified.utils.coroutines.onNext
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext

/**
 * Downloads, installs and removes the games of the downloadable technologies. A game's module
 * files go to the download manager as one item named by the game id; its state (kept in the
 * game's download info) follows the item, and every change is told on the games state flow.
 */
class GameDownloadHelper(
    private val context: Context,
    private val gamesRepository: GamesRepository,
    private val downloadManager: DownloadManager,
    private val gamePackageManager: GamePackageManager,
    private val gamesStateFlow: MutableSharedFlow<StateChangedEvent>,
    private val gameErrorsSharedFlow: MutableSharedFlow<Throwable>,
    private val gameDownloadedFlow: MutableSharedFlow<LobbyGameInfo>,
    analytics: Analytics,
    lobby: Lobby
) : DownloadService.DownloadServiceListener {

    /**
     * Keeps the full file map, including content files and files already on disk, because install
     * needs all of them even though only the missing ones are fetched.
     */
    private class Download(val gameInfo: GameInfo, val files: Map<String, DownloadableFile>)

    /**
     * An entry exists from downloadGame until the download is cancelled, fails, finishes or the
     * game is uninstalled. A pause keeps it.
     */
    private val downloads = ConcurrentHashMap<String, Download>()
    /**
     * The extra buffer lets tryEmit in onProgress return without suspending. When the buffer is
     * full with slow collectors, that progress event is dropped.
     */
    private val progressFlow = MutableSharedFlow<GameLayer.ProgressEvent>(extraBufferCapacity = 64)

    init {
        /**
         * The listener receives the callbacks for every item of the manager, which is why each
         * callback first looks up its id in downloads.
         */
        downloadManager.addListener(this)
    }

    /** Fetches the files the game lacks (updatable ones always); a paused download starts again. */
    suspend fun downloadGame(gameInfo: GameInfo) {
        val files = withContext(Dispatchers.IO) { gamePackageManager.getDownloadFiles(gameInfo) }
        // For example, of a content file, an existing non-updatable zip and a missing js file,
        // only the js file is fetched. Content files are written at install instead.
        val toFetch = files.filterValues { it !is DownloadableFile.Content && (it.updatable || !it.file.exists()) }
        // Recorded before the item is handed over, so an early callback already finds the entry.
        downloads[gameInfo.id] = Download(gameInfo, files)
        setState(gameInfo, GameState.Downloading)
        downloadManager.download(DownloadItem(gameInfo.id, toFetch.keys.toList(), toFetch.values.map { it.file }))
    }

    /** Pauses the game's download, or with [cancel] drops it and the game is not downloaded. */
    fun pauseDownload(gameInfo: GameInfo, cancel: Boolean) {
        // Removing the entry makes any later callback for this id a no-op.
        if (cancel) downloads.remove(gameInfo.id)
        downloadManager.stop(gameInfo.id, !cancel)
        setState(gameInfo, if (cancel) GameState.Non else GameState.Paused)
    }

    fun cancelDownload(gameInfo: GameInfo) = pauseDownload(gameInfo, true)

    /** Removes the game's files off the main thread, then calls [onDeleted]. */
    fun deleteGame(gameInfo: GameInfo, onDeleted: () -> Unit = {}) {
        // Set at once on the caller's thread, before the file work starts.
        setState(gameInfo, GameState.Deleting)
        ioScopeNonCancelable.launchCatching {
            gamePackageManager.delete(gameInfo)
            // Cleared so that stateChanged sets the version again from the reinstalled module.
            downloadInfo(gameInfo).gameVersion = null
            setState(gameInfo, GameState.Non)
            // Runs on the IO scope. GameUpdateHelper uses it to start the new download.
            onDeleted()
        }
    }

    suspend fun onGameUninstalled(gameInfo: GameInfo) {
        downloads.remove(gameInfo.id)
        setState(gameInfo, GameState.Non)
    }

    suspend fun getGameSize(gameInfo: GameInfo): Long =
        withContext(Dispatchers.IO) { gamePackageManager.getGameSize(gameInfo) }

    fun getGameDownloadProgressFlow(gameInfo: GameInfo): Flow<GameLayer.ProgressEvent> =
        progressFlow.filter { it.gameId == gameInfo.id }

    override fun onProgress(downloadItem: DownloadItem) {
        val download = downloads[downloadItem.id] ?: return
        // Progress is kept in the download info only. It is not told on the state flow.
        downloadInfo(download.gameInfo).progress = downloadItem.progressPercentage
        progressFlow.tryEmit(GameLayer.ProgressEvent(downloadItem.id, downloadItem.downloadedBytes, downloadItem.size))
    }

    override fun onFailed(downloadItem: DownloadItem, e: Exception?) {
        // Removing first means a failure is reported once per download.
        val download = downloads.remove(downloadItem.id) ?: return
        setState(download.gameInfo, GameState.Non)
        // A null exception is replaced, so collectors always get a Throwable.
        gameErrorsSharedFlow.onNext(e ?: IllegalStateException("Download of ${downloadItem.id} failed"))
    }

    override fun stateChanged(downloadItem: DownloadItem) {
        if (downloadItem.state != DownloadItem.State.Downloaded) return
        // The removal makes the install run once, even if Downloaded is reported again.
        val download = downloads.remove(downloadItem.id) ?: return
        val gameInfo = download.gameInfo
        ioScopeNonCancelable.launchCatching {
            // not told on the state flow: its throttle would drop the Installed event that follows at once
            downloadInfo(gameInfo).state = GameState.Installing
            // Gets every module file, so content files are written too.
            gamePackageManager.install(download.files)
            downloadInfo(gameInfo).gameVersion =
                ModuleResource.getGameVersion(gameInfo.id, GameInfo.GameTechnology.fromString(gameInfo.gameTechnology))
            setState(gameInfo, GameState.Installed)
            // Only a game the repository knows as a lobby game is emitted.
            gamesRepository.getLobbyGame(gameInfo.id)?.let { gameDownloadedFlow.onNext(it) }
        }
    }

    /**
     * The provider caches one info per id, so each call returns the same object, with the callback
     * of its first creation.
     */
    private fun downloadInfo(gameInfo: GameInfo): GameDownloadInfo =
        GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(context, gameInfo)

    private fun setState(gameInfo: GameInfo, state: GameState) {
        downloadInfo(gameInfo).state = state
        // isLoaded is true only for Installed.
        gamesStateFlow.onNext(StateChangedEvent(gameInfo.id, state == GameState.Installed))
    }
}
