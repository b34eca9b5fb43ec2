/*
 * Shows a dialog-styled screen whose title text comes from an intent extra. Its look comes from
 * the wrongLocationDialog styles in the repository's singleAppConfig. The positive button only
 * closes it. The negative button opens SingleAppSelectorActivity through its region-change intent
 * and then closes. Back presses are consumed, so only the buttons dismiss it, and both opening and
 * closing skip transition animations.
 */
package com.bralevo.singleapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle

@StabilityInferred(parameters = 1)
class WrongLocationDialogActivity : AppCompatActivity() {
    override fun finish() {
        super.finish()
        // Runs on every finish, including those from the buttons, so the activity closes without
        // an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_app_wrong_location)
        // Assumes the application object is a LobbyApplication; otherwise this cast throws.
        val middleLayer = (application as LobbyApplication).middleLayer
        findViewById<TextView>(R.id.title)?.apply {
            // Both !! assertions throw if singleAppConfig or the label:title style is missing; the
            // button styles below rely on the same assertions.
            applyStyle(middleLayer.repository.singleAppConfig!!.wrongLocationDialog.getStyleByKey(STYLE_TITLE)!!)
            text = intent.getStringExtra(TITLE_TEXT)
        }
        findViewById<TextView>(R.id.button_positive)?.apply {
            applyButtonStyle(middleLayer.repository.singleAppConfig!!.wrongLocationDialog.getStyleByKey(STYLE_BUTTON_POSITIVE)!!)
            setOnClickListener { finish() }
        }
        findViewById<View>(R.id.container)?.apply {
            applyBasicStyle(middleLayer.repository.singleAppConfig!!.wrongLocationDialog)
        }
        findViewById<TextView>(R.id.button_negative)?.apply {
            applyButtonStyle(middleLayer.repository.singleAppConfig!!.wrongLocationDialog.getStyleByKey(STYLE_BUTTON_NEGATIVE)!!)
            setOnClickListener {
                // Here this.context is the button's context, because apply makes the TextView the
                // receiver.
                startActivity(SingleAppSelectorActivity.createIntentOnRegionChange(this.context))
                finish()
            }
        }
        addOnBackPressedCallback {
            // Back presses do nothing
        }
    }

    companion object {

        const val TITLE_TEXT = "title_text"
        const val STYLE_TITLE = "label:title"
        const val STYLE_BUTTON_POSITIVE = "button:positive"
        const val STYLE_BUTTON_NEGATIVE = "button:negative"

        /**
         * Builds the launch intent with the given text in the TITLE_TEXT extra and with the
         * opening animation turned off.
         */
        fun createIntent(
            text: String,
            context: Context
        ): Intent {
            return Intent(context, WrongLocationDialogActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
                .putExtra(TITLE_TEXT, text)
        }
    }

}
