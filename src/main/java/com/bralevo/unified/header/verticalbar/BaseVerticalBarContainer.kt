/*
 * Hosts the vertical menu bar in a vertical LinearLayout: a bar picked by the configured menu
 * mode, followed by a thin divider. The init block hides the whole container when there is no
 * vertical style, when there is at most one ordered item, or when the menu mode is not a vertical
 * bar mode. `addViews` is not called here; a subclass must call it after construction so that
 * `menuView` exists before state is restored. Saved state nests the LinearLayout's own state in a
 * Bundle, beside the bar's `lastSelectedTabPosition`. `isSticky` sets the AppBarLayout scroll
 * flags on attach.
 */
package com.bralevo.unified.header.verticalbar

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.middle.model.menu.VerticalMenuMode
import com.bralevo.middle.model.menu.from
import com.bralevo.middle.model.menu.isItVerticalBarMenu
import com.bralevo.middle.model.menu.menuMode
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.header.verticalbar.bar.BaseVerticalBar
import com.bralevo.unified.header.verticalbar.bar.TabVerticalBar
import com.bralevo.unified.header.verticalbar.bar.TextBottomIndicatorVerticalBar
import com.bralevo.unified.header.verticalbar.bar.TextCenterIndicatorVerticalBar
import com.bralevo.unified.utils.RectangleContainer
import com.bralevo.unified.utils.extentions.parseColor

open class BaseVerticalBarContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    RectangleContainer {
    companion object {
        /**
         * Key under which the LinearLayout's own saved state is nested inside the Bundle.
         */
        const val CONTAINER_STATE = "CONTAINER_STATE"
        const val INVALID_ITEM = -1
        const val TOP_ITEM = 0
        /**
         * One-pixel top padding applied by `getOutRect` and subtracted again from the rect's top.
         */
        const val INVISIBLE_PADDING_TOP = 1
        const val LAST_SELECTED_TAB_POSITION = "LAST_SELECTED_TAB_POSITION"
    }

    /**
     * Throws ClassCastException unless the application context is a LobbyApplication.
     */
    private val middleLayer = (context.applicationContext as LobbyApplication).middleLayer
    private var menuView: BaseVerticalBar? = null

    private val verticalTabBarMenuStyle = middleLayer.verticalTabBarMenuStyle
    /**
     * Only an explicit `isSticky == false` makes the bar scroll away; a null style or a null flag
     * both count as sticky.
     */
    val isSticky = verticalTabBarMenuStyle?.isSticky != false

    init {
        orientation = VERTICAL

        // For example, a style with a single ordered item leaves the container GONE, and then
        // `VerticalBarContainer` never builds the bar.
        if(verticalTabBarMenuStyle == null || verticalTabBarMenuStyle.menuContent.orderedContent.size <= 1 ||
            from(middleLayer.repository.menuConfig.menuMode).isItVerticalBarMenu.not()){
            visibility = View.GONE
        }


    }

    /**
     * If the menu mode is null, no bar is added and `menuView` stays null, so only the divider is
     * shown and no tab position is saved.
     */
    fun addViews() {
        middleLayer.repository.menuConfig.verticalTabBarMenuStyle?.menuMode?.let { menuMode ->
            val bar = when (menuMode(menuMode)) {
                VerticalMenuMode.TEXT_MENU -> TextBottomIndicatorVerticalBar(context)
                VerticalMenuMode.BUTTON_MENU -> TextCenterIndicatorVerticalBar(context)
                VerticalMenuMode.TAB_MENU -> TabVerticalBar(context)
            }
            menuView = bar
            addView(bar)
        }

        // Full-width divider whose height is the 1dp dimension resource; its colour comes from the
        // style's divider colour.
        addView(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.phone_1dp_h))
            setBackgroundColor(parseColor(verticalTabBarMenuStyle?.dividerBackgroundColor))
        })
    }

    /**
     * Also sets the one-pixel top padding as a side effect on each call. Example: left=10, top=50,
     * index=2 gives Rect(-10, -51, -10, 50); with autoscroll disabled and index 0 the top becomes
     * -1 instead.
     */
    override fun getOutRect(left: Int, top: Int, index: Int): Rect {
        setPadding(0, INVISIBLE_PADDING_TOP, 0, 0)
        // no vertical offset when autoscroll is disabled and the top item is selected
        val rectTop =
            if (!middleLayer.isAutoscrollCategoryEnabled && index == TOP_ITEM) INVALID_ITEM else -top - INVISIBLE_PADDING_TOP
        val rectLeft = -left
        return Rect(rectLeft, rectTop, rectLeft, top)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            if (isSticky) 0 else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A Bundle comes from `onSaveInstanceState`. The position defaults to -1 when absent, and
        // the nested state is unwrapped before it reaches LinearLayout.
        if (state is Bundle) {
            menuView?.lastSelectedTabPosition = state.getInt(LAST_SELECTED_TAB_POSITION, -1)
            super.onRestoreInstanceState(state.getParcelable(CONTAINER_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // Written only when a bar exists; on restore a missing key reads back as -1.
            menuView?.let {
                putInt(LAST_SELECTED_TAB_POSITION, it.lastSelectedTabPosition)
            }
            putParcelable(CONTAINER_STATE, super.onSaveInstanceState())
        }
    }
}
