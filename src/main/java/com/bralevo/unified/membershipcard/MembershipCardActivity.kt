/*
 * Shows the player's membership card as a QR image. An ImageView is added to the inflated
 * container, a card is requested for the user id on the lifecycle scope, and the card url is drawn
 * as a bitmap. A missing user id or a null card closes the screen.
 */
package com.bralevo.unified.membershipcard

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.BaseStyleActivity
import com.bralevo.unified.databinding.MembershipCardActivityBinding
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.launch

/**
 * The logged-in player's digital membership card, shown as a QR code of the card url that the
 * card service issues for the player.
 */
class MembershipCardActivity : BaseStyleActivity() {

    private lateinit var binding: MembershipCardActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MembershipCardActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val cardView = ImageView(this)
        binding.container.addView(cardView)
        // Without a user id the screen finishes before any request is made.
        val memberId = middleLayer.userService.userState.userId ?: return finish()
        val cardService = middleLayer.digitalMembershipCardContract
        lifecycleScope.launch {
            val card = cardService.requestCard(memberId)
            if (card == null) {
                Logger.e("Membership card refused for $memberId")
                finish()
                return@launch
            }
            // The QR square is three quarters of the screen width, for example 810 px on a 1080 px
            // wide display.
            val size = resources.displayMetrics.widthPixels * 3 / 4
            cardService.generateQrCodeBitmap(card.url, size)?.let { cardView.setImageBitmap(it) }
        }
    }
}
