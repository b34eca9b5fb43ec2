/*
 * A floating view that the user can drag around inside its parent and tap to trigger the
 * listener's onClick. Its position is kept as "x;y" fractions of the parent's drawing rect in
 * AppPreferences and restored once the view has a size and a parent rect, which is why styling and
 * positioning wait for the first layout pass. On first appearance, when nothing is stored, the
 * start position comes from the style's alignment, is saved at once, and a short vertical bounce
 * plays. While dragging, a box the size of the view with width and height swapped, around the
 * view's center, must stay inside the parent's rect.
 */
package com.bralevo.unified.view.draggableview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.ext.dpToPixels
import com.bralevo.unified.commons.utils.AppPreferences
import com.bralevo.unified.utils.extentions.applyBasicStyle
import kotlin.math.max
import kotlin.math.min

class DraggableOpenSimplifiedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * Resolved on first use, which is applyStyle, from the application's middle layer, so the
     * application context must be a LobbyApplication.
     */
    private val style by lazy {
        (context.applicationContext as LobbyApplication).middleLayer.repository.commonStyles
            .requireConfigStyle("view_draggable_simplified_casino:draggable_simplified_casino")
    }

    private var actionsListener: DraggableOpenSimplifiedViewActionsListener? = null

    /**
     * Offset from the finger's raw screen point to the view's top-left, captured on ACTION_DOWN so
     * the grab point stays under the finger while dragging.
     */
    private var dx = 0f
    private var dy = 0f

    /**
     * Holds -1 until the first touch; on ACTION_UP it tells a tap (DOWN then UP) from a drag (a
     * MOVE before UP).
     */
    private var lastAction = -1

    init {
        inflate(context, R.layout.view_draggable_open_simplified, this)

        setOnTouchListener(this)

        // Positioning needs the measured width, height and the parent's drawing rect, so this
        // waits for a layout pass unless one has already finished.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so later layout changes do not reapply the style or reset a
                    // dragged position.
                    view.removeOnLayoutChangeListener(this)
                    applyStyle()
                    applySettings()
                }
            })
        }
        else {
            applyStyle()
            applySettings()
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click callbacks.
     */
    fun addActionsListener(actionsListener: DraggableOpenSimplifiedViewActionsListener?) {
        this.actionsListener = actionsListener
    }

    private fun applySettings() {
        val drawingRect = Rect()
        (parent as? ViewGroup)?.getDrawingRect(drawingRect)
        val prefPercentsXY = AppPreferences.instance(context).getDraggableOpenSimplifiedViewXYPercent()
        var percentsXY = emptyList<Float>()
        var firstAppearance = false
        if (prefPercentsXY.isNotBlank()) {
            // For example "0.8;0.4" becomes [0.8, 0.4]; entries that are not numbers make toFloat
            // throw.
            percentsXY = prefPercentsXY.split(";").map { it.toFloat() }
        }
        else {
            firstAppearance = true
            // Saved right away, so later launches take the stored branch and the bounce plays only
            // once.
            percentsXY = arrayListOf(initHorizontalPosition(style, drawingRect), initVerticalPosition(style, drawingRect))
            savePosition(percentsXY)
        }

        val percentX = percentsXY.get(0)
        val percentY = percentsXY.get(1)

        // Fractions are of the right and bottom edges: with right 1080 and percentX 0.8, x is 864.
        x = drawingRect.right * percentX
        y = drawingRect.bottom * percentY

        if (firstAppearance) {
            animationFirstAppearance()
        }
    }

    private fun initVerticalPosition(
        style: Style,
        drawingRect: Rect,
    ): Float {
        // from() maps an unknown or null name to CENTER, and the else branch catches any entry not
        // listed here.
        return when (style.verticalPosition.from()) {
            PositionView.TOP -> verticalTop(drawingRect)
            PositionView.CENTER -> verticalCenter(drawingRect)
            PositionView.BOTTOM -> verticalBottom(drawingRect)
            PositionView.PERCENT -> {
                // Clamped to 0..1, default 0.5. Below 0.5 the top-edge fraction is added, above
                // 0.5 it is shifted by the bottom fraction's gap to 1: percent 0.8 with
                // verticalBottom 0.9 gives 0.7.
                val safePercent = normalizationPercent(style.verticalPercent ?: 0.5f)
                if (safePercent < 0.5) {
                    safePercent + verticalTop(drawingRect)
                }
                else if (safePercent > 0.5) {
                    safePercent - (1 - verticalBottom(drawingRect))
                }
                else {
                    verticalCenter(drawingRect)
                }
            }
            else -> verticalCenter(drawingRect)
        }
    }

    private fun initHorizontalPosition(
        style: Style,
        drawingRect: Rect,
    ): Float {
        return when (style.horizontalPosition.from()) {
            PositionView.START -> horizontalStart(drawingRect)
            PositionView.CENTER -> horizontalCenter(drawingRect)
            PositionView.END -> horizontalEnd(drawingRect)
            PositionView.PERCENT -> {
                // With no percent set, the default 1 takes the upper branch and yields exactly
                // horizontalEnd.
                val safePercent = normalizationPercent(style.horizontalPercent ?: 1f)
                if (safePercent < 0.5) {
                    safePercent + horizontalStart(drawingRect)
                }
                else if (safePercent > 0.5) {
                    safePercent - (1 - horizontalEnd(drawingRect))
                }
                else {
                    horizontalCenter(drawingRect)
                }
            }
            else -> horizontalCenter(drawingRect)
        }
    }

    /**
     * Integer division comes before the float conversion: right 1080, left 0, width 200 gives (540
     * - 100) / 1080, about 0.407.
     */
    private fun horizontalCenter(drawingRect: Rect): Float =
        ((drawingRect.right - drawingRect.left) / 2 - (width / 2)).toFloat() / drawingRect.right

    /**
     * Puts the swapped-size box that contains() checks flush with the right edge: its right side
     * is x + width/2 + height/2, which equals right.
     */
    private fun horizontalEnd(drawingRect: Rect): Float = (drawingRect.right - (width / 2) - (height / 2)).toFloat() / drawingRect.right

    /**
     * Places the box's left side, x + width/2 - height/2, on the rect's left.
     */
    private fun horizontalStart(drawingRect: Rect): Float = (drawingRect.left - (width / 2) + (height / 2)).toFloat() / drawingRect.right

    /**
     * Places the box's top, y + height/2 - width/2, on the rect's top.
     */
    private fun verticalTop(drawingRect: Rect): Float = (drawingRect.top + (width / 2) - (height / 2)).toFloat() / drawingRect.bottom

    private fun verticalCenter(drawingRect: Rect): Float =
        ((drawingRect.bottom - drawingRect.top) / 2 - (height / 2)).toFloat() / drawingRect.bottom

    /**
     * Places the box's bottom, y + height/2 + width/2, on the rect's bottom.
     */
    private fun verticalBottom(drawingRect: Rect): Float = (drawingRect.bottom - (width / 2) - (height / 2)).toFloat() / drawingRect.bottom

    /**
     * For example 1.3 becomes 1 and -0.2 becomes 0.
     */
    private fun normalizationPercent(percent: Float): Float = max(min(percent, 1f), 0f)

    private fun applyStyle() {
        applyBasicStyle(style)
    }

    private fun animationFirstAppearance() {
        AnimatorSet().apply {
            // Two up-and-back pairs run one after another. The set's duration is given to each of
            // the four animators, so the whole bounce takes about 800 ms.
            playSequentially(animatorYList() + animatorYList())
            duration = 200
            interpolator = BounceInterpolator()
            start()
        }
    }

    private fun animatorYList(): List<Animator> {
        // Read once, so every animator starts and ends at the restored y, 16 dp higher at the
        // peak.
        val y = y
        val end = y - context.dpToPixels(16)
        return listOf(
            ObjectAnimator.ofFloat(this, "Y", y, end),
            ObjectAnimator.ofFloat(this, "Y", end, y)
        )
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dx = (v.x - event.rawX)
                dy = (v.y - event.rawY)
                lastAction = event.actionMasked
            }
            MotionEvent.ACTION_MOVE -> {
                val drawingRect = Rect()
                (parent as? ViewGroup)?.getDrawingRect(drawingRect)

                // A move that would push the box outside the parent is dropped rather than
                // clamped, so the view stays where it was.
                val newX = event.rawX + dx
                val newY = event.rawY + dy
                if (contains(drawingRect, v, newX, newY)) {
                    v.x = newX
                    v.y = newY
                }
                // Set even when the move was rejected, so the following UP saves the position
                // instead of counting as a click.
                lastAction = event.actionMasked
            }
            MotionEvent.ACTION_UP -> {
                when (lastAction) {
                    MotionEvent.ACTION_DOWN -> {
                        actionsListener?.onClick()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val drawingRect = Rect()
                        (parent as? ViewGroup)?.getDrawingRect(drawingRect)
                        // Divides by right and bottom, the same bases applySettings multiplies by.
                        savePosition(arrayListOf(v.x / drawingRect.right, v.y / drawingRect.bottom))
                    }
                }
                lastAction = event.actionMasked
            }
            else -> return false
        }
        // Only DOWN, MOVE and UP are consumed. Other actions, such as CANCEL, return false and
        // leave lastAction unchanged.
        return true
    }

    private fun contains(
        drawingRect: Rect,
        v: View,
        newX: Float,
        newY: Float,
    ): Boolean {
        // The box is v.height wide and v.width tall around the view's center. With width 200,
        // height 100 and newX 50, it spans 100 to 200 horizontally.
        val left = (newX + (v.width / 2) - (v.height / 2)).toInt()
        val top = (newY + (v.height / 2) - (v.width / 2)).toInt()
        return drawingRect.contains(Rect(left, top, left + v.height, top + v.width))
    }

    // Stored as "x;y" fractions of the parent's drawing rect
    private fun savePosition(percentsXY: List<Float>) {
        // applySettings reads this back by splitting on ";".
        AppPreferences.instance(context).setDraggableOpenSimplifiedViewXYPercent(percentsXY.joinToString(";"))
    }
}
