/*
 * Bottom-aligned banner that asks for location access. On attach it adds its inflated layout once,
 * then reads the geolocation warning style from the app's lobby config and styles the overlay,
 * banner, icon and description. The description shows localized text with an embedded link, and
 * tapping it requests location permissions.
 */
package com.bralevo.unified.sportswrapper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.compose.runtime.internal.StabilityInferred

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.permissions.PermissionManager
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.setTextWithLink

@StabilityInferred(parameters = 0)
class LocationBottomBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated against this frame only for layout params, not attached; onAttachedToWindow adds
     * it, and the lazy delegate keeps one instance across attaches.
     */
    private val view: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.bottom_banner_view, this, false)
    }

    /**
     * Resolved on each read through the hosting activity's application; null when no activity is
     * found.
     */
    private val middleLayer: MiddleLayer?
        get() {
            val activity = AndroidUtils.getViewActivity(this)
            return (activity?.application as LobbyApplication?)?.middleLayer
        }

    /**
     * The overlay style goes on this frame and the banner style on the inflated child; icon and
     * description are touched only when their keys resolve.
     */
    fun applyStyle(style: Style?) {
        applyBasicStyle(style?.getStyleByKey(OVERLAY_STYLE_ID))
        view.applyBasicStyle(style?.getStyleByKey(BANNER_STYLE_ID))
        style?.getStyleByKey(ICON_STYLE)?.let {
            view.findViewById<ImageView>(R.id.img_icon).applyStyle(it)
        }
        style?.getStyleByKey(DESCRIPTION_STYLE)?.let {
            view.findViewById<TextView>(R.id.txt_description).apply {
                val linkText = I18N.get("LOBBY_ENABLE_GEOLOCATION_DESCRIPTION")
                // The link text is substituted into the style's localized format string, and
                // setTextWithLink then marks that substring inside the full text.
                val text = I18N.getFormatted(
                    I18N.get(it.text),
                    linkText
                )
                setTextWithLink(linkText, text, it)
                // Each tap requests location permissions with no explanation or callback,
                // resolving the activity at tap time.
                setOnClickListener {
                    middleLayer?.permissionManager?.requestPermissions(
                        AndroidUtils.getViewActivity(this@LocationBottomBanner)!!,
                        PermissionManager.LOCATION_PERMISSIONS,
                        explanationText = null,
                        callback = null
                    )
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Stops the child from being added twice when the banner is detached and attached again.
        if (view.parent == null) {
            addView(
                view, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
        }
        // Re-read on every attach; needs an activity whose application has a middle layer.
        val lobbyCommon = middleLayer!!.repository.configs.lobbyCommon
        val style = lobbyCommon[STYLE_ID] as Style?
        applyStyle(style)
    }

    companion object {
        const val OVERLAY_STYLE_ID = "view:overlay"
        const val BANNER_STYLE_ID = "view:banner"
        const val STYLE_ID = "geolocation_warning_cover:geolocation_warning_cover"
        const val ICON_STYLE = "imageview:icon"
        const val DESCRIPTION_STYLE = "label:description"
    }

}
