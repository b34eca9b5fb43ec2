/*
 * Hosts the bingo lobby as one fragment found by tag and forwards dialog callbacks and
 * server-message gating queries to it. createLobbyIntentForRoom stores LaunchGameParams under
 * "gameParamsResult", and onCreate reads it back to pass gameInfo into the fragment. Each query
 * answers false when no tagged fragment implements the view contract. The exception is the
 * connection snackbar, which is always allowed.
 */
package com.bralevo.unified.bingo.nextgen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralevo.app.AppStateAwareActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.ServerMessagesListener
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener
import com.bralevo.unified.commons.dialogs.ConnectManagerSnackbar
import com.bralevo.unified.commons.game.LaunchGameParams

class BingoActivity : AppStateAwareActivity(), ServerMessagesListener, ConnectManagerSnackbar,
    AlertButtonListener, AlertCheckBoxListener {

    companion object {
        const val BINGO_LOBBY_FRAGMENT_TAG = "BINGO_LOBBY_FRAGMENT_TAG"
        fun createLobbyIntent(context: Context): Intent {
            return Intent(context, BingoActivity::class.java)
        }

        fun createLobbyIntentForRoom(context: Context, params: LaunchGameParams): Intent {
            return createLobbyIntent(context)
                .apply { putExtra("gameParamsResult", params) }

        }
    }

    /**
     * Looked up on each access; null before the fragment is attached, or when it does not
     * implement the contract.
     */
    val bingoLobbyView: BingoLobbyContract.View?
        get() = supportFragmentManager.findFragmentByTag(BINGO_LOBBY_FRAGMENT_TAG) as? BingoLobbyContract.View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bingo)

        // Null for intents from createLobbyIntent, so the fragment then receives null gameInfo.
        val params = intent.getParcelableExtra<LaunchGameParams>("gameParamsResult")

        // Runs on every onCreate, including after recreation, so a new lobby fragment replaces any
        // restored one under the same tag.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            BingoLobbyFragment.newInstance(params?.gameInfo),
            BINGO_LOBBY_FRAGMENT_TAG
        )
        transaction.commit()
    }

    /**
     * Clicks arriving with no lobby view attached are dropped.
     */
    override fun onAlertButtonClicked(dialogId: Int, which: Int, requestData: Bundle?) {
        bingoLobbyView?.onAlertButtonClicked(dialogId, which, requestData)
    }

   override fun onAlertCheckBoxStateChanged(checkBoxId: Int, isChecked: Boolean) {
       bingoLobbyView?.onAlertCheckBoxStateChanged(checkBoxId, isChecked)
   }

    override fun canShowMessage() = bingoLobbyView?.canShowMessage() ?: false
    override fun canShowConnectionSnackbar() = true
    override fun allowShowFSB2Dialog() = bingoLobbyView?.allowShowFSB2Dialog() ?: false
    override fun shouldSkipMessage() = bingoLobbyView?.shouldSkipMessage() ?: false
    override fun canShowWaitingMessages() = bingoLobbyView?.canShowWaitingMessages() ?: false

}
