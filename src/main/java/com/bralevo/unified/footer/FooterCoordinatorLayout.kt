/*
 * Keeps a list's footer at the bottom of the screen and controls when the app bar can be dragged,
 * inside a CoordinatorLayout. setDependency and setDependantChildView register the app bar and the
 * scrolling child. A pre-draw listener, added on attach, then runs before each frame and calls the
 * RecyclerView or NestedScrollView variant of layoutChildren. The RecyclerView path checks that
 * the whole list fits, decides through applyChanges whether a shift is needed, and applies it in
 * setupVerticalMeasurements; subclasses may override both. The NestedScrollView path only updates
 * enableScroll, which the app bar's drag callback reads.
 */
package com.bralevo.unified.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.unified.R
import kotlin.math.abs
import kotlin.math.max

open class FooterCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Replaced by the app bar's own behavior in setDependency when it has one; its
     * topAndBottomOffset, negated, is how far the app bar is collapsed.
     */
    protected var dependencyBehavior = AppBarLayout.Behavior()
    protected var childViewPrepared = false
    /**
     * Read by the drag callback on every drag attempt; reset turns it on, and the NestedScrollView
     * path of layoutChildren recomputes it.
     */
    protected var enableScroll = false
    private var screenHeight = 0
    private val listener: OnPreDrawListener = OnPreDrawListener()
    /**
     * Added to the footer's bottom when the RecyclerView path works out how far to move the footer
     * down; 0 unless a subclass sets it.
     */
    protected var additionBottomPadding = 0

    private var dependantChildView: View? = null

    private var dependency: AppBarLayout? = null

    /**
     * A new child clears childViewPrepared and re-enables dragging, so the next pre-draw pass
     * starts fresh.
     */
    fun setDependantChildView(dependantChildView: View) {
        this.dependantChildView = dependantChildView
        reset()
    }

    fun setDependency(dependency: AppBarLayout) {
        // The app bar's existing behavior is reused if it has one; the casts throw if its layout
        // params are not CoordinatorLayout ones or its behavior is not an AppBarLayout.Behavior.
        this.dependency = dependency
        (dependency.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior
            ?.run { dependencyBehavior = this as AppBarLayout.Behavior }
        // The app bar may only be dragged while scrolling is enabled
        dependencyBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return enableScroll
            }
        })
        // Assigning the behavior back installs the default instance when the app bar had none, so
        // the drag callback takes effect either way.
        dependency.layoutParams
            .run { this as CoordinatorLayout.LayoutParams }
            .run { behavior = dependencyBehavior }
        reset()
    }

    private fun reset() {
        childViewPrepared = false
        enableScroll = true
    }

    /**
     * True when the footer ends at or above the list's bottom edge, or when it is already shifted
     * and may need a new shift; false when the list has no attached children.
     */
    protected open fun applyChanges(recyclerView: RecyclerView): Boolean {
        val footerView = getFooterView(recyclerView) ?: return false
        val footerBottomY = getViewBottomPositionY(footerView)
        val translationY = footerView.translationY

        return footerBottomY <= getViewBottomPositionY(recyclerView) || translationY != 0f
    }

    /**
     * The last attached child is the lowest laid-out row, not necessarily the adapter's last item;
     * null when nothing is attached.
     */
    protected fun getFooterView(recyclerView: RecyclerView): View? {
        return recyclerView.getChildAt(recyclerView.childCount - 1)
    }

    /**
     * getLocationOnScreen applies the view's transforms, so the result includes translationY;
     * layoutChildren subtracts it where the untranslated position is needed.
     */
    protected fun getViewBottomPositionY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewBottomPosition = location[1]

        return viewBottomPosition + view.height
    }

    /**
     * Only position 0 being visible passes, so a list scrolled slightly away from the top fails;
     * layout managers other than grid and linear always yield false.
     */
    private fun isFirstViewVisible(recyclerView: RecyclerView): Boolean {
        val firstVisiblePosition = when {
            GridLayoutManager::class.java.isInstance(recyclerView.layoutManager) -> {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            GridLayoutManager::class.java.isInstance(recyclerView.layoutManager) -> {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                layoutManager.findFirstVisibleItemPosition()
            }
            LinearLayoutManager::class.java.isInstance(recyclerView.layoutManager) -> {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            else -> RecyclerView.NO_POSITION
        }
        return firstVisiblePosition == 0
    }

    /**
     * For a grid, the last completely visible position is used if the child at that index is a
     * FooterBarLayout, otherwise the last partly visible one; the result is true only when a
     * FooterBarLayout sits at the chosen index.
     */
    private fun isFooterFullVisible(recyclerView: RecyclerView): Boolean {
        val lastVisiblePosition = when {
            GridLayoutManager::class.java.isInstance(recyclerView.layoutManager) -> {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val lastCompleteVisible = layoutManager.findLastCompletelyVisibleItemPosition()

                if (FooterBarLayout::class.java.isInstance(recyclerView.getChildAt(lastCompleteVisible)))
                    lastCompleteVisible
                else
                    layoutManager.findLastVisibleItemPosition()
            }
            LinearLayoutManager::class.java.isInstance(recyclerView.layoutManager) -> {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.findLastCompletelyVisibleItemPosition()
            }
            else -> RecyclerView.NO_POSITION
        }

        return if (lastVisiblePosition == RecyclerView.NO_POSITION)
            false
        else FooterBarLayout::class.java.isInstance(recyclerView.getChildAt(lastVisiblePosition))
    }

    /**
     * Together these mean the list shows both its first item and its footer; the subclass widens
     * this condition.
     */
    protected open fun needToSetupVerticalMeasurements(recyclerView: RecyclerView): Boolean {
        return isFirstViewVisible(recyclerView) && isFooterFullVisible(recyclerView)
    }

    /**
     * Example: list bottom 1800, footer bottom on screen 1500 with translationY 100, padding 0;
     * the untranslated footer bottom is 1400, so unless 1400 plus the app bar's collapse equals
     * screenHeight, the footer is moved down by 1800 - 1400 = 400 pixels.
     */
    fun layoutChildren(recyclerView: RecyclerView) {
        if (!needToSetupVerticalMeasurements(recyclerView))
            return
        val footer = getFooterView(recyclerView)
        if (footer is FooterBarLayout) {
            childViewPrepared = true
            val footerTopPositionY = getViewBottomPositionY(footer).toFloat()
            val footerTranslationY = footer.translationY
            val rvBottomPositionY = getViewBottomPositionY(recyclerView)

            if (applyChanges(recyclerView)) {
                // This starts as how far the app bar is collapsed. It is kept only if the
                // untranslated footer bottom plus that amount lands exactly on screenHeight.
                // Otherwise it becomes the gap to the list's bottom, never below 0.
                var topOffset = -dependencyBehavior.topAndBottomOffset.toFloat()
                if (footerTopPositionY - footerTranslationY + topOffset != screenHeight.toFloat()) {
                    topOffset = max(
                        0f,
                        rvBottomPositionY - (footerTopPositionY + additionBottomPadding - footerTranslationY)
                    )
                }
                setupVerticalMeasurements(recyclerView, topOffset)
            }
        }
    }

    protected open fun setupVerticalMeasurements(
        recyclerView: RecyclerView,
        topOffset: Float
    ) {
        getFooterView(recyclerView)?.translationY = topOffset
    }

    /**
     * Dragging stays allowed while the footer reaches below the screen, or while the app bar is
     * fully collapsed, with its top at minus its height.
     */
    fun layoutChildren(nestedScrollView: NestedScrollView, dependency: AppBarLayout) {
        val footer = nestedScrollView.findViewById<View>(R.id.footer)
        if (footer != null) {
            val footerBottomY: Int = getViewBottomPositionY(footer)
            enableScroll = footerBottomY > screenHeight || abs(dependency.top) == dependency.height
        }
    }

    /**
     * Runs before every frame while attached; the fields are copied into locals so the type checks
     * on the child can smart-cast it.
     */
    private inner class OnPreDrawListener : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            if (dependantChildView != null && dependency != null) {
                val dependency = dependency
                val dependantChildView = dependantChildView
                if (dependantChildView is RecyclerView)
                    layoutChildren(dependantChildView)
                else if (dependantChildView is NestedScrollView)
                    layoutChildren(dependantChildView, dependency as AppBarLayout)
            }
            // Returning true never cancels the current draw.
            return true
        }
    }

    /**
     * The listener is tied to attachment and removed in onDetachedFromWindow. screenHeight is
     * assigned only here from the default display, so it is 0 until the view is first attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(listener)
        screenHeight = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnPreDrawListener(listener)
    }

}
