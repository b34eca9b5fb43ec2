/*
 * Turns colour strings and style settings into Android drawing objects. The state arrays below
 * feed the ColorStateList builders. The corner and stroke setters go into the children of a
 * StateListDrawable recursively, so each GradientDrawable inside gets the same change.
 * convertLabelStyleToCss turns a TextStyle and an HTML message into CSS with body and link rules,
 * plus @font-face entries for bundled fonts. parseColor gives 0 instead of throwing on bad input,
 * while the helpers that call Color.parseColor directly throw.
 */
package com.bralevo.unified.utils.extentions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.DimenRes
import com.bralevo.middle.model.config.lobby.style.BackgroundStyle
import com.bralevo.middle.model.config.lobby.style.TextStyle
import com.bralevo.unified.utils.Logger
import java.util.regex.Pattern
import kotlin.math.min

val pressedState: IntArray = intArrayOf(android.R.attr.state_pressed)
/**
 * Empty, so it matches any state; in a ColorStateList it must come last, because the first
 * matching entry wins.
 */
val normalState: IntArray = intArrayOf()
val selectedState: IntArray = intArrayOf(android.R.attr.state_selected)
/**
 * A negated attribute id means the state must be absent.
 */
val uncheckedState: IntArray = intArrayOf(-android.R.attr.state_checked)
val checkedState: IntArray = intArrayOf(android.R.attr.state_checked)
val disabledState: IntArray = intArrayOf(-android.R.attr.state_enabled)
val activatedState: IntArray = intArrayOf(android.R.attr.state_activated)

// region util function
inline fun setCorners(
    context: Context,
    drawable: Drawable,
    topLeft: Boolean,
    topRight: Boolean,
    bottomRight: Boolean,
    bottomLeft: Boolean,
    @DimenRes radius: Int
) = setCorners(drawable, topLeft, topRight, bottomRight, bottomLeft, context.resources.getDimension(radius))

/**
 * A GradientDrawable gets the radii and a StateListDrawable passes them to each of its children.
 * Any other type, or null, is left as it is, which also covers null slots in the children array.
 */
fun setCorners(
    drawable: Drawable?,
    topLeft: Boolean,
    topRight: Boolean,
    bottomRight: Boolean,
    bottomLeft: Boolean,
    radius: Float
) {
    when (drawable) {
        is GradientDrawable -> {
            drawable.cornerRadii = createCornerRadii(
                topLeft = topLeft,
                topRight = topRight,
                bottomRight = bottomRight,
                bottomLeft = bottomLeft,
                radius = radius
            )
        }
        is StateListDrawable -> {
            (drawable.constantState as? DrawableContainer.DrawableContainerState)?.run {
                children.forEach {
                    setCorners(
                        it,
                        topLeft,
                        topRight,
                        bottomRight,
                        bottomLeft,
                        radius
                    )
                }
            }
        }
    }
}

fun convertLabelStyleToCss(context: Context, style: TextStyle, message: String): String {
    val fonts = mutableSetOf<String>()

    var css = "white-space: -o-pre-wrap;\n" +
            "word-wrap: break-word;\n" +
            "white-space: -moz-pre-wrap;\n" +
            "white-space: -pre-wrap;\n"


    style.textAlignment?.run {
        css += "text-align: $name;\n"
    }
    style.isTextAllCaps?.takeIf { it }?.let {
        css += "text-transform: uppercase;\n"
    }

    style.textColor?.run {
        val c = Color.parseColor(this)
        // Unpacks the ARGB int; "#80FF0000" gives alpha 128, red 255, green 0, blue 0. CSS takes
        // the alpha as a fraction of 1, here 128 / 255.
        val red = (c shr 16) and 0xFF
        val green = (c shr 8) and 0xFF
        val blue = c and 0xFF
        val alpha = ((c shr 24) and 0xFF) / 255f
        css += "color: rgba($red, $green, $blue, $alpha);\n"
    }

    style.backgroundColor?.run {
        val c = Color.parseColor(this)
        val red = (c shr 16) and 0xFF
        val green = (c shr 8) and 0xFF
        val blue = c and 0xFF
        val alpha = ((c shr 24) and 0xFF) / 255f
        css += "background-color: rgba($red, $green, $blue, $alpha);\n"
    }

    style.font?.apply {
        textSize?.let {
            css += "font-size: ${it}px;\n"
        }
    }

    style.font?.apply {
        fontName?.let {
            // The value "system" is mapped to the generic sans-serif family.
            val fontName = if (it == "system") "sans-serif"
            else it
            fonts.add(fontName)
            css += "font-family:$fontName\n"
        }
    }

    // Empty when no link colour is set, so the a{} rule is left empty.
    val ca = style.labelLinkColor?.run {
        val c = Color.parseColor(this)
        val red = (c shr 16) and 0xFF
        val green = (c shr 8) and 0xFF
        val blue = c and 0xFF
        val alpha = ((c shr 24) and 0xFF) / 255f
        return@run "color: rgba($red, $green, $blue, $alpha);\n"
    } ?: ""

    // Collects font names referenced by face="..." attributes in the message
    val p = Pattern.compile("(?<=face[ ]{0,10}=[ ]{0,10}\")(.*?)(?=\")")
    val m = p.matcher(message)
    // groupCount() is 1, so only group 0, the whole match, is read; the lookarounds match no text,
    // so it equals the captured name list. For example, face="Lato, Roboto" adds "Lato" and
    // "Roboto".
    while (m.find()) {
        (0 until m.groupCount()).forEach { i ->
            fonts.addAll(m.group(i)!!.split(",").map { it.trim() })
        }
    }

    var head = ""
    try {
        // Asset file names have ".ttf" removed and are kept only if referenced; with
        // fonts/Lato.ttf and the set {Lato, sans-serif}, one rule for Lato is produced.
        head += context.assets.list("fonts")?.map { it.replace(".ttf", "") }
            .orEmpty()
            .intersect(fonts)
            .map {
                "@font-face {\n" +
                        "font-family: $it;\n" +
                        "src: url(\"file:///android_asset/fonts/$it.ttf\")\n" +
                        "}\n"
            }.fold("") { acc, element -> acc + element }

    } catch (e: Exception) {
        // A failed asset listing only loses the face rules; the CSS is still returned.
        Logger.e(e.message.orEmpty())
    }

    return "$head" + "\n" +
            "body{\n$css}" + "\n" +
            "a{\n$ca}"
}

/**
 * Index-aligned with createArrayStateColors: checked first, then unchecked.
 */
fun createArrayStateChecked() = arrayOf(
    intArrayOf(android.R.attr.state_checked),
    uncheckedState
)

fun createArrayStateColors(
    colorChecked: String,
    colorUnchecked: String
) = intArrayOf(
    Color.parseColor(colorChecked),
    Color.parseColor(colorUnchecked)
)

/**
 * Returns null unless both colours are set. Selected is listed before pressed, so a view that is
 * both selected and pressed takes the selected colour.
 */
fun createBackgroundColorStateList(backgroundStyle: BackgroundStyle): ColorStateList? {
    return backgroundStyle.run {
        // The return exits createBackgroundColorStateList itself, not just the run block.
        buttonSelectedColor ?: return null
        backgroundPressedColor ?: return null
        ColorStateList(
            arrayOf(selectedState, pressedState),
            intArrayOf(
                parseColor(buttonSelectedColor),
                parseColor(backgroundPressedColor)
            )
        )
    }
}

fun createColorStateListChecked(
    colorChecked: String,
    colorUnChecked: String
) = ColorStateList(createArrayStateChecked(), createArrayStateColors(colorChecked, colorUnChecked))

/**
 * Two values per corner (x and y radius), in the order top-left, top-right, bottom-right,
 * bottom-left. With topLeft and bottomRight set and radius 8, the result is [8,8,0,0,8,8,0,0].
 */
fun createCornerRadii(
    topLeft: Boolean,
    topRight: Boolean,
    bottomRight: Boolean,
    bottomLeft: Boolean,
    radius: Float
) = floatArrayOf(
    (if (topLeft) radius else 0f), (if (topLeft) radius else 0f),
    (if (topRight) radius else 0f), (if (topRight) radius else 0f),
    (if (bottomRight) radius else 0f), (if (bottomRight) radius else 0f),
    (if (bottomLeft) radius else 0f), (if (bottomLeft) radius else 0f)
)

/**
 * Divides each colour channel by 1.15 and rounds, keeping alpha. For example, red 200 becomes
 * round(173.9) = 174.
 */
fun createDarkerColor(color: Int): Int {
    val a = Color.alpha(color)
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    return Color.argb(
        a,
        min(Math.round(r / 1.15f), 255),
        min(Math.round(g / 1.15f), 255),
        min(Math.round(b / 1.15f), 255)
    )
}

/**
 * If parsing throws, for example on a malformed string, the error is logged and 0 (transparent) is
 * returned.
 */
fun parseColor(colorString: String?) =
    try {
        Color.parseColor(colorString)
    } catch (e: Exception) {
        Logger.e(e.message.orEmpty())
        0
    }

/**
 * A GradientDrawable has its stroke changed and is returned as is. A PaintDrawable is returned
 * inside a new LayerDrawable, with a bordered layer on top, only when styleBackground is given;
 * the stroke arguments are not used in that case. A StateListDrawable has its children replaced
 * with the results.
 */
fun setViewBorderColor(
    drawable: Drawable?,
    context: Context,
    strokeWidth: Int,
    strokeColor: String?,
    selectedStrokeColor: String? = null,
    styleBackground: BackgroundStyle? = null
): Drawable? =
    when (drawable) {
        is GradientDrawable -> {
            // The selected state gets selectedStrokeColor, and every other state gets strokeColor
            // through the catch-all normalState entry at the end.
            if (selectedStrokeColor != null) {
                val c = parseColor(strokeColor)
                val colors = intArrayOf(parseColor(selectedStrokeColor), c, c, c)
                val states = arrayOf(
                    selectedState, disabledState,
                    pressedState, normalState
                )
                val colorStateList = ColorStateList(states, colors)
                drawable.setStroke(strokeWidth, colorStateList)
            } else drawable.setStroke(strokeWidth, parseColor(strokeColor))
            drawable
        }
        is PaintDrawable -> styleBackground?.run {
            LayerDrawable(
                arrayOf(
                    drawable,
                    createDrawableTransparentWithBorder(styleBackground, context)
                )
            )
        } ?: drawable
        is StateListDrawable -> {
            (drawable.constantState as? DrawableContainer.DrawableContainerState)?.run {
                val drawableContainer = this
                // The copy keeps the original children readable while the container's array is
                // overwritten.
                val children = drawableContainer.children.copyOf()
                (children.indices).forEach { i ->
                    drawableContainer.children[i] = setViewBorderColor(
                        children[i], context, strokeWidth, strokeColor,
                        styleBackground = styleBackground
                    )
                }
            }
            drawable
        }
        else -> drawable
    }
// endregion
