/*
 * Checks how Style values reach views: a background colour, hiding, per-state button text colours,
 * CSS built for labels with the colour's alpha, and colour parsing that falls back to 0 on bad or
 * missing input.
 */
package com.bralevo.unified.utils.extentions

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.Style
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewExtentionsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun basicStyleGivesBackgroundAndHiddenStyleHides() {
        val view = View(context)
        view.applyBasicStyle(Style().apply { backgroundColor = "#FF0000" })
        // The background is expected to be a GradientDrawable filled with the style's colour.
        assertEquals(Color.RED, (view.background as GradientDrawable).color?.defaultColor)

        view.applyBasicStyle(Style().apply { isHidden = true })
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun buttonStyleColoursTextPerState() {
        val button = TextView(context)
        button.applyButtonStyle(Style().apply {
            textColor = "#FF0000"
            buttonFontColorDisabled = "#00FF00"
        })
        assertEquals(Color.RED, button.textColors.defaultColor)
        // The negated state_enabled selects the disabled state, which takes
        // buttonFontColorDisabled.
        assertEquals(Color.GREEN, button.textColors.getColorForState(intArrayOf(-android.R.attr.state_enabled), 0))
    }

    @Test
    fun labelCssKeepsTheColoursAlphaAsAFraction() {
        val css = convertLabelStyleToCss(context, Style().apply { textColor = "#80FF0000" }, "")
        // Worked: #80FF0000 is ARGB with alpha 0x80 = 128, and 128 / 255 as a float is 0.5019608.
        assertTrue(css, "color: rgba(255, 0, 0, 0.5019608);" in css)
    }

    @Test
    fun badOrMissingColourParsesToTransparent() {
        assertEquals(Color.RED, parseColor("#FF0000"))
        assertEquals(0x80FF0000.toInt(), parseColor("#80FF0000"))
        // Text that cannot be parsed, and null, both give 0, which is transparent, instead of
        // throwing.
        assertEquals(0, parseColor("not a colour"))
        assertEquals(0, parseColor(null))
    }
}
