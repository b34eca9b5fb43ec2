package com.bralevo.unified.gamedetails.pagergamedetails.activity

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.bralevo.unified.databinding.FragmentPagerGameDetailsWithTitleItemBinding
import com.bralevo.unified.view.CustomScrollView

/**
 * Adapts this layout's generated binding to BaseGameDetailsBinding, so code written against the
 * interface can drive this layout. Each property is a getter that reads the binding on every
 * access and keeps no state of its own, so the views stay owned by the binding.
 */
@StabilityInferred(parameters = 0)
class FragmentPagerGameDetailsWithTitleItemBindingClass(
    @JvmField val binding: FragmentPagerGameDetailsWithTitleItemBinding
): BaseGameDetailsBinding {

    /**
     * Every member type is non-null, so a layout lacking any of these views cannot implement the
     * interface.
     */
    override val gameBackgroundView: FrameLayout
        get() = binding.gameBackgroundView

    override val gameCardView: MaterialCardView
        get() = binding.gameCardView

    override val gameFavouriteImageContainerView: FrameLayout
        get() = binding.gameFavouriteImageContainerView

    override val gameFavouriteImageView: AppCompatImageView
        get() = binding.gameFavouriteImageView

    override val motionLayout: MotionLayout
        get() = binding.motionLayout

    override val demoButtonView: MaterialButton
        get() = binding.demoButtonView

    override val gameDescriptionTextView: MaterialTextView
        get() = binding.gameDescriptionTextView

    override val gameDownloadStateImageView: AppCompatImageView
        get() = binding.gameDownloadStateImageView

    override val gameDownloadStateDownloadingImageView: AppCompatImageView
        get() = binding.gameDownloadStateDownloadingImageView

    override val gameDownloadStateDownloadedImageView: AppCompatImageView
        get() = binding.gameDownloadStateDownloadedImageView

    override val gameSubtitleTextView: MaterialTextView
        get() = binding.gameSubtitleTextView

    override val gameDescriptionScrollView: CustomScrollView
        get() = binding.gameDescriptionScrollView

    override val transparentBackgroundView: FrameLayout
        get() = binding.transparentBackgroundView

    override val gameDownloadStateImageContainerView: FrameLayout
        get() = binding.gameDownloadStateImageContainerView

    override val gameImageView: ShapeableImageView
        get() = binding.gameImageView

    override val gameTitleTextView: MaterialTextView
        get() = binding.gameTitleTextView

    override val progressView: LinearProgressIndicator
        get() = binding.progressView

    override val playButtonView: MaterialButton
        get() = binding.playButtonView

    /**
     * The top-level view of the inflated layout; attaching or removing it moves all views below
     * together.
     */
    override val root: View
        get() = binding.root

    override val playForRealButtonView: MaterialButton
        get() = binding.playForRealButtonView

    override val dotsView: MaterialTextView
        get() = binding.dotsView

    override val collapseImageView: ShapeableImageView
        get() = binding.collapseImageView

    override val installingView: MaterialTextView
        get() = binding.installingView

    override val waitingToInstallView: MaterialTextView
        get() = binding.waitingToInstallView
}
