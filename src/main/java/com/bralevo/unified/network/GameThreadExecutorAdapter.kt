package com.bralevo.unified.network

/** Runs a function as the [NCNetworkManager.GameThreadExecutor]. */
class GameThreadExecutorAdapter(private val executor: (Runnable?) -> Unit) :
    NCNetworkManager.GameThreadExecutor {
    override fun onNetworkEvent(runnable: Runnable) {
        executor(runnable)
    }
}
