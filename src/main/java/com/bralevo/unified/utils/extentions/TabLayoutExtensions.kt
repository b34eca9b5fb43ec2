/*
 * Styles a TabLayout from two Style configurations. It sets a screen-wide bitmap indicator built
 * from the selected style, a two-layer background and text colours that change on selection. Each
 * tab also gets a styled custom TextView. The tabs must already be added, and labels needs at
 * least tabCount entries.
 */
package com.bralevo.unified.utils.extentions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.tabs.TabLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R

/** Extension apply style and gradient for selected drawables and color for text */
internal fun TabLayout.applyStyle(
    tabStyle: Style?,
    selectedStyle: Style?,
    labels: List<String>
) {
    // Without both styles the TabLayout is left unchanged.
    if (selectedStyle == null || tabStyle == null) {
        return
    }
    val c = context
    // backgroundColor is preferred over backgroundPressedColor; if both are null, Color.parseColor
    // fails.
    val selectedTab = selectedStyle.backgroundColor ?: selectedStyle.backgroundPressedColor

    val selectedTabBG = Color.parseColor(selectedTab)
    val shadowHeight = c.resources.getDimensionPixelSize(R.dimen.phone_2dp_h)
    val unSelectedTabBG = Color.parseColor(tabStyle.backgroundColor)
    val lineDrawable = createSelectedLineDrawable(c, selectedStyle, shadowHeight)
    setSelectedTabIndicator(lineDrawable)
    setTabTextColors(createColorStateListForTabLayout(tabStyle))
    val selectedTabLayer = LayerDrawable(
        arrayOf(
            ColorDrawable(selectedTabBG),
            ColorDrawable(unSelectedTabBG)
        )
    )
    // Layer 1, the unselected colour, stops shadowHeight above the bottom, so the selected colour
    // shows as a strip of that height along the bottom edge.
    selectedTabLayer.setLayerInset(1, 0, 0, 0, shadowHeight)
    background = selectedTabLayer

    (0 until tabCount).forEach { i ->
        getTabAt(i)?.customView = initTabLayoutTextView(c, tabStyle, labels[i])
    }
}

/**
 * Index-aligned with createArrayOfTabTextColors: selected first, then not selected.
 */
private fun createArrayOfTabStates() = arrayOf(
    intArrayOf(android.R.attr.state_selected),
    intArrayOf(-android.R.attr.state_selected)
)

private fun createArrayOfTabTextColors(
    selectedColor: String?,
    unselectedColor: String?
) = intArrayOf(
    Color.parseColor(selectedColor),
    Color.parseColor(unselectedColor)
)

/**
 * Selected tabs use labelColorPressed, and the others use textColor.
 */
private fun createColorStateListForTabLayout(style: Style) = ColorStateList(
    createArrayOfTabStates(),
    createArrayOfTabTextColors(style.labelColorPressed, style.textColor)
)

private fun createSelectedLineDrawable(c: Context, style: Style, height: Int): Drawable {
    val d = if (style.gradientStyle != null) {
        createGradientDrawable(c, style, false)
    } else {
        ColorDrawable(Color.parseColor(style.backgroundPressedColor ?: style.backgroundColor))
    }
    // The indicator is drawn into a bitmap as wide as the screen and height pixels tall.
    val bitmap = d.toBitmap(
        c.resources.displayMetrics.widthPixels,
        height
    )

    return BitmapDrawable(c.resources, bitmap)
}

/**
 * Inflated without a parent, then filled with the label and styled.
 */
private fun initTabLayoutTextView(c: Context, style: Style, text: String) = (LayoutInflater
    .from(c)
    .inflate(R.layout.text_view_tab_layout, null) as TextView).apply {
    this.text = text
    applyStyle(style)
}
