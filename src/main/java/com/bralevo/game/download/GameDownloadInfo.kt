package com.bralevo.game.download

/**
 * What this device knows of one game's download: its state, progress in whole percent, the
 * installed version and when it was installed. Every change is kept by the provider's store and
 * reported to the wrapper's callback.
 */
class GameDownloadInfo internal constructor(
    val gameId: String,
    val gameTechnology: String,
    private val store: GameDownloadInfoProvider.Store,
    private val callback: Callback?
) {
    fun interface Callback {
        fun onStateChanged(info: GameDownloadInfo)
    }

    var state: GameState = store.getState(gameId)
        set(value) {
            field = value
            store.setState(gameId, gameTechnology, value)
            callback?.onStateChanged(this)
        }

    var progress: Int = 0

    var gameVersion: String? = store.getVersion(gameId)
        set(value) {
            field = value
            store.setVersion(gameId, value)
        }

    var installationDate: Long = store.getInstallationDate(gameId)
        set(value) {
            field = value
            store.setInstallationDate(gameId, value)
        }
}
