package com.bralevo.unified.messaging.inbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.messaging.MessagingActivity

/** The inbox screen: hosts InboxFragment, which lists the player's messages and opens one. */
class InboxActivity : MessagingActivity() {

    override fun fragmentInstance() = InboxFragment.newInstance(intent.getStringExtra(InboxFragment.MESSAGE_ID))

    /**
     * Game launches, promotions, game details and external apps have no effect on this screen.
     */
    override fun runGameForDemo(gameInfo: GameInfo, config: Bundle?, launchParams: Map<String, String>?) {
    }

    override fun handlePromotionClick(promotionItem: PromotionItem) {
    }

    override fun showGameDetailsForce(gameInfo: LobbyGameInfo, view: IGameItemView?, gameSource: String) {
    }

    override fun openExternalApp(packageName: String) {
    }

    companion object {
        /** Opens the inbox; at the message [messageId] when given (an inbox toast passes its message's id). */
        fun start(context: Context, messageId: String? = null) {
            val activityIntent = Intent(context, InboxActivity::class.java)
            messageId?.let { activityIntent.putExtra(InboxFragment.MESSAGE_ID, it) }
            startIntent(context, activityIntent)
        }
    }
}
