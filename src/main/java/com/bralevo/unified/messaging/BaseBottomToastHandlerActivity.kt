/*
 * Gives activities a bottom-toast helper bound to the layout's messaging container, and turns taps
 * on toast messages into a game launch or an inbox opening. Because bottomToastHelper is lateinit
 * and is set only in setContentView(Int), that call must come before anything reads the helper.
 */
package com.bralevo.unified.messaging

import android.view.View
import android.widget.LinearLayout
import com.bralevo.middle.bottomtoast.BottomToastManager
import com.bralevo.middle.bottomtoast.BottomToastMessage
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.R
import com.bralevo.unified.bottomtoast.BottomToastHelper
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.navigation.GameRunnerNavigator
import com.bralevo.unified.navigation.PostActionNavigator

abstract class BaseBottomToastHandlerActivity : BaseActivity(),
	GameRunnerNavigator,
	PostActionNavigator,
	BottomToastManager.ViewLayerInterface {

	override lateinit var bottomToastHelper: BottomToastManager.BottomToastHelperInterface

	override fun setContentView(layoutResID: Int) {
		super.setContentView(layoutResID)

		val layout: LinearLayout =  findViewById(R.id.messaging_container)

		// The layout passed to setContentView must contain messaging_container, or findViewById
		// returns null where a non-null LinearLayout is required.
		bottomToastHelper = BottomToastHelper.DefaultBottomToastHelper(layout, middleLayer)
	}

	override fun postAction(callback: () -> Unit) {
		val fragmentContainerId = getFragmentContainerId()
		// View.post queues the callback on the UI thread, so it runs after the current frame's
		// work instead of right away.
		findViewById<View>(fragmentContainerId).post { callback.invoke() }
	}

	override fun runGame(params: LaunchGameParams) {
		// This changes the caller's params object, so it stays in real mode after the launch.
		params.isRealMode = true
		runGameWithParams(params)
	}

	override fun handleBottomMessageAction(message: BottomToastMessage<*>): Boolean {
		when (message) {
			is BottomToastMessage.DownloadedGame -> {
					runGame(message.gameLaunchGameParams)
			}
			is BottomToastMessage.InboxMessage -> {
				postAction {
					openInbox(message.messageId)
				}
			}
		}

		// The result is true for every message, including types that match neither branch.
		return true
	}
}
