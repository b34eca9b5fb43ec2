/*
 * Fills this layout's background from resources when it is constructed: one color gives a solid
 * fill, several give a top-to-bottom linear gradient placed at the configured stops, and an empty
 * array falls back to a center-cropped splash drawable. Every constructor runs the same step.
 */
package com.bralevo.unified.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bralevo.unified.R
import com.bralevo.unified.utils.CenterCropDrawable

open class GradientBackgroundLayout : RelativeLayout {
    constructor(context: Context) : super(context) {
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate()
    }

    /**
     * Each read loads the resource array again, so inflate copies both arrays into locals first.
     */
    private val colors: IntArray
        get() = resources.getIntArray(R.array.loading_view_bg_colors)
    private val positions: FloatArray
        get() = resources.getIntArray(R.array.loading_view_bg_positions).run {
            val result = FloatArray(size)
            for (i in result.indices) {
                result[i] = get(i) / 100f
            }
            result
        }

    private fun inflate() {
        val colors = colors
        val positions = positions
        if (colors.size == 1)
            setBackgroundColor(colors[0])
        else if (colors.size > 1)
            setGradient(colors, positions)
        else
            background = CenterCropDrawable(resources.getDrawable(R.drawable.splash_screen_root_background))
    }

    fun setGradient(colors: IntArray, positions: FloatArray) {
        val shader = object : ShapeDrawable.ShaderFactory() {
            // resize receives the drawable's bounds, so the gradient always spans the full current
            // height, and CLAMP repeats the end colors beyond the last stops. LinearGradient
            // rejects a positions array whose length differs from colors.
            override fun resize(width: Int, height: Int): Shader =
                LinearGradient(0f, 0f, 0f, height.toFloat(), colors, positions, Shader.TileMode.CLAMP)
        }
        val drawable: ShapeDrawable = PaintDrawable()
        drawable.shape = RectShape()
        drawable.shaderFactory = shader
        background = drawable
    }
}
