/*
 * Hosts the chat screen by handing the MessagingActivity base a ChatFragment from
 * fragmentInstance. The game, promotion, game-details and external-app hooks have empty bodies, so
 * those actions do nothing here.
 */
package com.bralevo.unified.messaging.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.messaging.MessagingActivity

class ChatActivity : MessagingActivity() {
    /**
     * No arguments are passed, so popBackStack takes its default of false.
     */
    override fun fragmentInstance() = ChatFragment.newInstance()

    override fun runGameForDemo(gameInfo: GameInfo, config: Bundle?, launchParams: Map<String, String>?) {
    }

    override fun handlePromotionClick(promotionItem: PromotionItem) {
    }

    override fun showGameDetailsForce(gameInfo: LobbyGameInfo, view: IGameItemView?, gameSource: String) {
    }

    override fun openExternalApp(packageName: String) {
    }

    companion object {

        /**
         * The intent carries no extras; startIntent does the launch.
         */
        fun start(context: Context) {
            val activityIntent = Intent(context, ChatActivity::class.java)
            startIntent(context, activityIntent)
        }
    }
}
