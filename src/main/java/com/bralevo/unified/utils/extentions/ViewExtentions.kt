package com.bralevo.unified.utils.extentions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.Alignment
import com.bralevo.middle.model.config.lobby.style.BackgroundStyle
import com.bralevo.middle.model.config.lobby.style.GradientStyle
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.TextStyle
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bumptech.glide.manager.SupportRequestManagerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Appliers of the config styles to views. Sizes in a style are dp; colours are "#RRGGBB" or
// "#AARRGGBB" strings; a null value leaves the view's own setting as it is.

/**
 * Applies what every styled view shares: hidden state, background, margins, padding and elevation.
 * A null style changes nothing.
 */
fun View.applyBasicStyle(style: Style?) {
    style ?: return
    if (style.isHidden) {
        visibility = View.GONE
        return
    }
    applyBackground(style)
    applyViewMargins(style)
    setPaddingRelative(
        style.paddingStart?.let { context.getPaddingInPx(it) } ?: paddingStart,
        style.paddingTop?.let { context.getPaddingInPx(it) } ?: paddingTop,
        style.paddingEnd?.let { context.getPaddingInPx(it) } ?: paddingEnd,
        style.paddingBottom?.let { context.getPaddingInPx(it) } ?: paddingBottom
    )
    style.elevation?.let { elevation = AndroidUtils.dpToPx(context, it) }
    style.contentDescription?.let { contentDescription = it }
}

/**
 * As applyBasicStyle, then adds topPadding (px) on top. With addStickyPadding the content may
 * scroll under the padding, where the sticky headers are drawn.
 */
fun RecyclerView.applyBasicStyle(style: Style?, topPadding: Int = 0, addStickyPadding: Boolean = false) {
    (this as View).applyBasicStyle(style)
    setPaddingRelative(paddingStart, paddingTop + topPadding, paddingEnd, paddingBottom)
    if (addStickyPadding) clipToPadding = false
}

/**
 * The background: a gradient when the style has one, otherwise its colour, with the style's
 * rounded corners and border. Without either colour or gradient the background stays. With
 * isStateListEnabled, the button background with its pressed, selected and disabled colours.
 */
fun View.applyBackground(style: Style?, isStateListEnabled: Boolean = false) {
    style ?: return
    if (isStateListEnabled) {
        background = createButtonBackgroundDrawable(
            context, style, style.isRoundLeftTop == true, style.isRoundRightTop == true,
            style.isRoundRightBottom == true, style.isRoundLeftBottom == true
        )
        return
    }
    val drawable = createBackgroundDrawable(context, style, style.gradientStyle) ?: return
    background = drawable
}

fun View.setViewBackground(color: String?, radius: Float = 0f) {
    color ?: return
    background = GradientDrawable().apply {
        setColor(parseColor(color))
        cornerRadius = radius
    }
}

fun View.applyViewMargins(style: MarginsStyle?) {
    style ?: return
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    style.marginTop?.let { params.topMargin = context.getPaddingInPx(it) }
    style.marginBottom?.let { params.bottomMargin = context.getPaddingInPx(it) }
    style.marginLeft?.let { params.marginStart = context.getPaddingInPx(it) }
    style.marginRight?.let { params.marginEnd = context.getPaddingInPx(it) }
    layoutParams = params
}

/**
 * Text colour, size, font, alignment and capitals of a label.
 */
fun TextView.applyTextStyle(style: TextStyle?) {
    style ?: return
    style.textColor?.let { setTextColor(parseColor(it)) }
    (style.textSize ?: style.font?.textSize)?.let { setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat()) }
    (style.fontName ?: style.font?.fontName)?.let { name -> loadFont(context, name)?.let { typeface = it } }
    if (style.isTextBold == true) setTypeface(typeface, Typeface.BOLD)
    style.isTextAllCaps?.let { isAllCaps = it }
    style.textAlignment?.let {
        gravity = when (it) {
            Alignment.left -> Gravity.START or Gravity.CENTER_VERTICAL
            Alignment.right -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.CENTER
        }
    }
    style.labelLinkColor?.let { setLinkTextColor(parseColor(it)) }
}

/**
 * A label: its basic style, its text style and, when the style gives one, its text; with
 * lineSpacingMultiplier also its line spacing.
 */
fun TextView.applyStyle(style: Style?, lineSpacingMultiplier: Float? = null) {
    style ?: return
    applyBasicStyle(style)
    applyTextStyle(style)
    style.text?.let { text = it }
    lineSpacingMultiplier?.let { setLineSpacing(0f, it) }
}

/**
 * The text of a button: colours for the normal, pressed, selected and disabled states, then size,
 * font and capitals.
 */
fun TextView.applyButtonFontStyle(style: Style?) {
    style ?: return
    applyTextStyle(style)
    val normal = style.textColor ?: return
    setTextColor(
        ColorStateList(
            arrayOf(disabledState, pressedState, selectedState, normalState),
            intArrayOf(
                parseColor(style.buttonFontColorDisabled ?: normal),
                parseColor(style.buttonFontColorHighlighted ?: normal),
                parseColor(style.buttonFontColorHighlighted ?: normal),
                parseColor(normal)
            )
        )
    )
}

/**
 * A button: an image view takes the style's images for its states; a text view its text style.
 * With withBackground the view also gets the button background of the style's state colours.
 */
fun View.applyButtonStyle(style: Style?, withBackground: Boolean = false) {
    style ?: return
    if (style.isHidden) {
        visibility = View.GONE
        return
    }
    when (this) {
        is ImageView -> style.buttonImage?.let {
            setBgImage(it, style.buttonImagePressed, style.buttonImageSelected ?: style.buttonImageActivated, true)
        }
        is TextView -> applyButtonFontStyle(style)
    }
    if (withBackground) {
        background = createButtonBackgroundDrawable(
            context, style, style.isRoundLeftTop == true || style.isRoundedCorners == true,
            style.isRoundRightTop == true || style.isRoundedCorners == true,
            style.isRoundRightBottom == true || style.isRoundedCorners == true,
            style.isRoundLeftBottom == true || style.isRoundedCorners == true
        )
    }
    applyViewMargins(style)
    style.contentDescription?.let { contentDescription = it }
}

/**
 * Button background with the style's normal, pressed, selected and disabled colours and its border;
 * only the given corners are rounded, by the style's corner radius.
 */
fun createButtonBackgroundDrawable(
    context: Context,
    style: Style,
    topLeft: Boolean,
    topRight: Boolean,
    bottomRight: Boolean,
    bottomLeft: Boolean
): Drawable {
    val normal = style.backgroundColor
    val drawable = StateListDrawable()
    fun state(color: String?) = GradientDrawable().apply {
        setColor(parseColor(color ?: normal))
        style.borderColor?.let { setStroke(AndroidUtils.dpToPixels(context, style.borderSize ?: 1), parseColor(it)) }
    }
    drawable.addState(disabledState, state(style.buttonColorDisabled))
    drawable.addState(pressedState, state(style.colorBackground_pressed ?: style.backgroundPressedColor))
    drawable.addState(selectedState, state(style.buttonSelectedColor))
    drawable.addState(activatedState, state(style.backgroundActivatedColor ?: style.buttonSelectedColor))
    drawable.addState(normalState, state(normal))
    val radius = AndroidUtils.dpToPx(context, style.cornerRadius ?: 0)
    setCorners(drawable, topLeft, topRight, bottomRight, bottomLeft, radius)
    return drawable
}

/**
 * A transparent drawable with the style's border and corner radius, drawn over another background.
 */
fun createDrawableTransparentWithBorder(style: BackgroundStyle, context: Context): Drawable =
    GradientDrawable().apply {
        setColor(android.graphics.Color.TRANSPARENT)
        setStroke(AndroidUtils.dpToPixels(context, style.borderSize ?: 1), parseColor(style.borderColor))
        cornerRadius = AndroidUtils.dpToPx(context, style.cornerRadius ?: 0)
    }

fun View.setViewTransparentWithBorder(style: BackgroundStyle) {
    background = createDrawableTransparentWithBorder(style, context)
}

/**
 * Loads the image and, when given, its pressed and activated images into a state list. With
 * asSource the image is the view's content, otherwise its background.
 */
fun ImageView.setBgImage(url: String?, pressedUrl: String?, activatedUrl: String?, asSource: Boolean) {
    url ?: return
    uiScopeNonCancelable.launch {
        val images = withContext(Dispatchers.IO) {
            listOf(pressedUrl, activatedUrl, url).map { path ->
                path?.let { runCatching { StyleImages.getBitmap(context, it) }.getOrNull() }
            }
        }
        val normal = images[2] ?: return@launch
        val drawable = StateListDrawable()
        images[0]?.let { drawable.addState(pressedState, BitmapDrawable(resources, it)) }
        images[1]?.let {
            drawable.addState(activatedState, BitmapDrawable(resources, it))
            drawable.addState(selectedState, BitmapDrawable(resources, it))
        }
        drawable.addState(normalState, BitmapDrawable(resources, normal))
        if (asSource) setImageDrawable(drawable) else background = drawable
    }
}

fun Context.getPaddingInPx(dp: Int): Int = AndroidUtils.dpToPixels(this, dp)

/**
 * The vertical padding (px) the style gives a list: its top and bottom padding together.
 */
fun Context.getRecyclerPadding(style: Style?): Int =
    getPaddingInPx(style?.paddingTop ?: 0) + getPaddingInPx(style?.paddingBottom ?: 0)

/**
 * Runs block once the view has a size: at once when it is already laid out, else after its next
 * layout.
 */
fun View.onMeasured(block: () -> Unit) {
    if (width > 0 && height > 0) {
        block()
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (width == 0 && height == 0) return
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/**
 * Moves the accessibility focus (and the screen reader) to this view.
 */
fun View.performAccessibilityFocus() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

/**
 * The screens among the added fragments, in the order they were added: the image loader's
 * lifecycle fragment is left out.
 */
val FragmentManager.filteredFragments: List<Fragment>
    get() = fragments.filter { it.isAdded && it !is SupportRequestManagerFragment }

/**
 * The style's gradient (its pressed gradient when pressed and the style has one) with the style's
 * corners and border; without a gradient, its background colour.
 */
fun createGradientDrawable(context: Context, style: Style, pressed: Boolean): Drawable =
    createBackgroundDrawable(context, style, (if (pressed) style.gradientStylePressed else null) ?: style.gradientStyle)
        ?: GradientDrawable()

private fun createBackgroundDrawable(context: Context, style: Style, gradientStyle: GradientStyle?): Drawable? {
    val gradient = gradientStyle?.colorsColors_?.values?.map { parseColor(it) }?.takeIf { it.size > 1 }?.toIntArray()
    if (gradient == null && style.backgroundColor == null) return null
    val drawable = GradientDrawable()
    if (gradient != null) {
        drawable.colors = gradient
        drawable.orientation = runCatching {
            GradientDrawable.Orientation.valueOf(gradientStyle!!.gradientOrientation.uppercase())
        }.getOrDefault(GradientDrawable.Orientation.TOP_BOTTOM)
    } else {
        drawable.setColor(parseColor(style.backgroundColor))
    }
    style.borderColor?.let { drawable.setStroke(AndroidUtils.dpToPixels(context, style.borderSize ?: 1), parseColor(it)) }
    val radius = AndroidUtils.dpToPx(context, style.cornerRadius ?: 0)
    if (style.anyCornerIsRounded()) {
        setCorners(
            drawable, style.isRoundLeftTop == true, style.isRoundRightTop == true,
            style.isRoundRightBottom == true, style.isRoundLeftBottom == true, radius
        )
    } else {
        drawable.cornerRadius = radius
    }
    return drawable
}

private fun loadFont(context: Context, name: String): Typeface? =
    if (name == "system") Typeface.SANS_SERIF
    else FontCache.fontCacheMap.getOrPut(name) {
        runCatching { Typeface.createFromAsset(context.assets, "fonts/$name.ttf") }.getOrNull() ?: return null
    }

/**
 * An input field: its basic and text style, the hint colour of [hintStyle] (the field's own style
 * when not given) and, when the style gives one, its hint.
 */
fun TextView.applyTextFieldStyle(style: Style?, hintStyle: Style? = style) {
    style ?: return
    applyBasicStyle(style)
    applyTextStyle(style)
    (hintStyle?.textFieldHintColor ?: style.textFieldHintColor)?.let { setHintTextColor(parseColor(it)) }
    style.hint?.let { hint = it }
}

/**
 * Shows [text] with its part [linkText] as a link in the style's link colour.
 */
fun TextView.setTextWithLink(linkText: String, text: String, style: Style) {
    applyStyle(style)
    val start = text.indexOf(linkText)
    if (linkText.isEmpty() || start < 0) {
        this.text = text
        return
    }
    val spannable = SpannableString(text)
    spannable.setSpan(UnderlineSpan(), start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    style.labelLinkColor?.let {
        spannable.setSpan(ForegroundColorSpan(parseColor(it)), start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
}

/**
 * Loads the image [url] (a name on the assets CDN or a full URL) as the view's background.
 */
fun View.setBackgroundImage(url: String) {
    uiScopeNonCancelable.launch {
        val bitmap = withContext(Dispatchers.IO) {
            runCatching { StyleImages.getBitmap(context, url) }.getOrNull()
        } ?: return@launch
        background = BitmapDrawable(resources, bitmap)
    }
}

/**
 * The button background of the style's state colours, on all corners rounded when [rounded].
 */
fun View.setButtonBackground(style: Style, rounded: Boolean) {
    background = createButtonBackgroundDrawable(context, style, rounded, rounded, rounded, rounded)
}
