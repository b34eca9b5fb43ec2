/*
 * Implements GameContract.View by forwarding each call to whatever view the provider lambda
 * returns at that moment. When the provider yields null, commands are skipped and queries answer
 * false, so callers can use it before a game exists or after it goes away.
 */
package com.bralevo.unified.multiple.display.strategy

import android.os.Bundle
import com.bralevo.unified.commons.game.GameContract
import java.util.concurrent.atomic.AtomicBoolean

class GameContractViewProviderDelegate(private val provider: () -> GameContract.View?) : GameContract.View {
	/**
	 * No caching: the provider runs on every access, so successive calls may reach different
	 * views.
	 */
	private val gameContract: GameContract.View?
		get() = provider()

	override fun onLoggedIn() {
		gameContract?.onLoggedIn()
	}

	override fun onLoginFailed() {
		gameContract?.onLoginFailed()
	}

	override fun onReconnected() {
		gameContract?.onReconnected()
	}

	override fun sendPauseCommand(shouldPause: Boolean) {
		gameContract?.sendPauseCommand(shouldPause)
	}

	override fun updateSoundSetting(enabled: Boolean) {
		gameContract?.updateSoundSetting(enabled)
	}

	override fun onScrollModeChanged(isFullScreen: Boolean, isScrollMode: Boolean) {
		gameContract?.onScrollModeChanged(isFullScreen, isScrollMode)
	}

	override fun setLoadingVisible(visible: Boolean) {
		gameContract?.setLoadingVisible(visible)
	}

	override fun isLoadingVisible(): Boolean =
		gameContract?.isLoadingVisible() ?: false

	/**
	 * Without a view a new AtomicBoolean is made per call, so setting it changes no shared busy
	 * state.
	 */
	override fun isGameBusy(): AtomicBoolean =
		gameContract?.isGameBusy() ?: AtomicBoolean(false)

	override fun onReconnectionDialogClose() {
		gameContract?.onReconnectionDialogClose()
	}

	override fun onAlertButtonClicked(visualId: Int, buttonId: Int, customParams: Bundle?) {
		gameContract?.onAlertButtonClicked(visualId, buttonId, customParams)
	}

	override fun onAlertUrlClicked(visualId: Int, url: String) {
		gameContract?.onAlertUrlClicked(visualId, url)
	}

	override fun onAlertCheckBoxStateChanged(visualId: Int, checked: Boolean) {
		gameContract?.onAlertCheckBoxStateChanged(visualId, checked)
	}

	override fun onAfterFinished() {
		gameContract?.onAfterFinished()
	}

	override fun canShowWaitingMessages(): Boolean =
		gameContract?.canShowWaitingMessages() ?: false

	override fun shouldSkipMessage(): Boolean =
		gameContract?.shouldSkipMessage() ?: false

	override fun showHelpSearch() {
		gameContract?.showHelpSearch()
	}

	override fun canShowMessage(): Boolean =
		gameContract?.canShowMessage() ?: false

	override fun allowShowFSB2Dialog(): Boolean =
		gameContract?.allowShowFSB2Dialog() ?: false

	/**
	 * Suspends only as long as the current view's finalize does, and returns at once without a
	 * view.
	 */
	override suspend fun finalize() {
		gameContract?.finalize()
	}

	/**
	 * If no view is present the listener is not stored anywhere, so it never fires for a game
	 * shown later.
	 */
	override fun addOnGameLoadedListener(listener: () -> Unit) {
		gameContract?.addOnGameLoadedListener(listener)
	}
}
