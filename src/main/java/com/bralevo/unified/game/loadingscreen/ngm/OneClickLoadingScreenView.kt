/*
 * Provides a full-screen game loading view, inflated from a view binding, that shows a styled
 * progress bar, a status text, a close button and an optional watermark. newInstance stores the
 * flags and the installed-check callback before applying the optional Style, because styling and
 * show() both hide the view when the game is installed and native loading screens are not allowed.
 * Attaching to a window wires the click handlers and requests accessibility focus, and detaching
 * clears those handlers. Many interface methods are empty. Only the progress, visibility and
 * close-button calls change what is shown.
 */
package com.bralevo.unified.game.loadingscreen.ngm

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.game.GameLoadingScreenListener
import com.bralevo.unified.commons.game.IGameLoadingScreenView
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.databinding.ViewOneClickWhiteLabelLoadingScreenBinding
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.performAccessibilityFocus
import kotlinx.coroutines.delay

class OneClickLoadingScreenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    IGameLoadingScreenView {

    companion object {
        /**
         * The fields are assigned before applyStyle runs, since applyStyle reads isGameInstalled
         * and isNativeLoadingScreenAllowed to decide whether to start hidden.
         */
        fun newInstance(
            context: Context,
            loadingScreenStyle: Style?,
            isShowWatermark: Boolean,
            isNativeLoadingScreenAllowed: Boolean,
            isGameInstalled: () -> Boolean
        ): OneClickLoadingScreenView {
            return OneClickLoadingScreenView(context).also {
                it.isShowWatermark = isShowWatermark
                it.isNativeLoadingScreenAllowed = isNativeLoadingScreenAllowed
                it.isGameInstalled = isGameInstalled

                loadingScreenStyle?.let { style ->
                    it.applyStyle(style)
                }
            }
        }
    }

    private var isShowWatermark = false
    private var isNativeLoadingScreenAllowed: Boolean = true
    /**
     * When this is null, isGameInstalled() returns false, so the view is never hidden on account
     * of installation.
     */
    private var isGameInstalled: (() -> Boolean)? = null

    private var listener: GameLoadingScreenListener? = null
    /**
     * Inflating with this as the parent puts the layout's children directly into this
     * ConstraintLayout at construction time.
     */
    private val binding: ViewOneClickWhiteLabelLoadingScreenBinding =
        ViewOneClickWhiteLabelLoadingScreenBinding.inflate(LayoutInflater.from(context), this)


    /**
     * Every style key is optional. A missing key leaves that child with its layout defaults. The
     * close icon's style supplies a localization key that is resolved through I18N for its content
     * description.
     */
    private fun applyStyle(style: Style) {
        style.getStyleByKey("view:background")?.also {
            applyBasicStyle(it)
        }
        style.getStyleByKey("imageview:logo")?.also {
            binding.logoImageView.applyStyle(it)
        }
        style.getStyleByKey("imageview:close_icon")?.also {
            binding.closeLoadingView.applyStyle(it)
            binding.closeLoadingView.contentDescription = I18N.get(it.contentDescription)
        }
        style.getStyleByKey("textview:progress_text")?.also {
            binding.progressTextView.applyStyle(it)
        }
        style.getStyleByKey("progress:game_download_launch")?.also {
            setStyleProgress(it)
        }
        style.getStyleByKey("imageview:watermark")?.also {
            binding.watermarkImageView.applyStyle(it)
        }
        contentDescription = style.contentDescription

        if (isGameInstalled() && !isNativeLoadingScreenAllowed) {
            visibility = View.GONE
        }
    }

    private fun setStyleProgress(style: Style) {
        // Missing colors fall back to black for the track and white for the indicator.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val radius = AndroidUtils.dpToPixels(context, style.cornerRadius).toFloat()
        val inactiveColor =
            style.progressInactiveColor?.let { currentColor -> Color.parseColor(currentColor) }
                ?: Color.BLACK
        val activeColor =
            style.progressActiveColor?.let { currentColor -> Color.parseColor(currentColor) }
                ?: Color.WHITE

        binding.linearProgressIndicator.apply {
            // The track thickness is the style height minus the vertical padding, in dp. For
            // example, height 12, paddingTop 2 and paddingBottom 2 give an 8 dp track. Missing
            // values count as 0.
            setTrackThickness(
                AndroidUtils.dpToPixels(
                    context,
                    (style.height ?: 0) - (style.paddingTop ?: 0) - (style.paddingBottom ?: 0)
                )
            )
            setTrackCornerRadius(radius.toInt())
            setTrackColor(inactiveColor)
            val shapeAppearanceModel = ShapeAppearanceModel()
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, radius)
                .build()

            // The rounded background uses the same radius and the inactive color as the track, so
            // the padded area around the track blends with it.
            val drawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
                fillColor = ColorStateList.valueOf(inactiveColor)
            }
            background = drawable
            setIndicatorColor(activeColor)

            setPadding(
                AndroidUtils.dpToPixels(
                    context,
                    style.paddingStart
                ),
                AndroidUtils.dpToPixels(context, style.paddingTop),
                AndroidUtils.dpToPixels(context, style.paddingEnd),
                AndroidUtils.dpToPixels(
                    context,
                    style.paddingBottom
                )
            )
        }
    }

    /**
     * Only VISIBLE counts as visible. INVISIBLE and GONE both report false.
     */
    override fun isVisible(): Boolean = visibility == View.VISIBLE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The watermark flag is applied here rather than at construction, so it has to be set
        // before the view is attached.
        binding.watermarkImageView.isVisible = isShowWatermark
        binding.debugHideLoadingScreen.apply {

            // The debug button is hidden, but a tap on it would still hide the whole loading
            // screen.
            setOnClickListener {
                hide()
            }
            isVisible = false
        }
        // Taps do nothing while no listener has been set.
        binding.closeLoadingView.setOnClickListener { listener?.onCloseClicked() }

        // This is skipped when no lifecycle owner is found. Otherwise focus is requested 300 ms
        // after the owner reaches RESUMED, and the lifecycle scope cancels the coroutine when the
        // owner is destroyed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
            delay(300)
            performAccessibilityFocus()
        }
    }

    override fun onConfigurationChangedPublic(newConfig: Configuration) {
    }

    /**
     * Removing the click lambdas releases their references to this view and to the listener once
     * it is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.debugHideLoadingScreen.setOnClickListener(null)
        binding.closeLoadingView.setOnClickListener(null)
    }

    override fun setGame(gameId: String) {

    }

    override fun setLicenseText(text: String) {

    }

    override fun setScaleFactor(scaleFactor: Float) {

    }

    override fun setGameName(charSequence: CharSequence) {

    }

    override fun setGameLicenseIcon(licenseIcon: Int) {

    }

    /**
     * The progress value is ignored. The bar switches to indeterminate, and clearing the state
     * description stops accessibility services from announcing a stale percentage.
     */
    override fun setProgress(progress: Int) {
        binding.linearProgressIndicator.isIndeterminate = true
        binding.progressTextView.text = I18N.get("GAME_DOWNLOAD_LAUNCH_SCREEN_GETTING_READY")
        ViewCompat.setStateDescription(this, null)
    }

    override fun setGameLaunchProgress(progress: Int) {

    }

    /**
     * The value is shown without animation. For progress 42, the state description is formatted
     * with the string "42".
     */
    override fun setGameDownloadProgress(progress: Int) {
        binding.linearProgressIndicator.setProgressCompat(progress, false)
        binding.progressTextView.text = I18N.get("GAME_DOWNLOAD_LAUNCH_SCREEN_PREPARING_GAME")
        val description =
            I18N.getFormatted("ACCESSIBILITY_GAME_DOWNLOAD_PROGRESS_PERCENT", progress.toString())
        ViewCompat.setStateDescription(this, description)
    }

    override fun setIndeterminate(isIndeterminate: Boolean) {

    }

    override fun setProgressVisibility(showProgress: Boolean) {

    }

    override fun hideCloseButton() {
        binding.closeLoadingView.isVisible = false
    }

    /**
     * Making the view visible goes through show(), so the installed-game check still applies.
     */
    override fun setVisible(isVisible: Boolean) {
        if (isVisible) show() else hide()
    }

    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * The instantly flag is ignored, and both hide variants simply set GONE.
     */
    override fun hide(instantly: Boolean) {
        visibility = View.GONE
    }

    /**
     * This is the same condition applyStyle uses, so an installed game without native loading
     * screen permission stays hidden whenever show() is called.
     */
    override fun show() {
        if (isGameInstalled() && !isNativeLoadingScreenAllowed) {
            hide()
        } else {
            visibility = View.VISIBLE
        }
    }

    override fun setGameLoadingScreenListener(listener: GameLoadingScreenListener?) {
        this.listener = listener
    }

    /**
     * The callback is evaluated on every call, so the answer can change over the view's lifetime.
     */
    fun isGameInstalled(): Boolean = isGameInstalled?.invoke() == true
}
