/*
 * Adapts the generated binding of the pager item layout that has a title to
 * BaseGameDetailsBinding, so code written against that interface can reach this layout's views.
 * Each override returns the matching view from the wrapped binding and adds no logic or state of
 * its own. Nothing here inflates the layout, so the caller must create the binding first and pass
 * it to the constructor. Every getter then returns views from that one inflation, read from the
 * binding on each call.
 */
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

@StabilityInferred(parameters = 0)
class FragmentPagerGameDetailsWithTitleItemBindingClass(
    @JvmField val binding: FragmentPagerGameDetailsWithTitleItemBinding
): BaseGameDetailsBinding {

    /**
     * Functions, as the Java interface declares getters. Every member type is non-null, so a layout
     * lacking any of these views cannot implement the interface.
     */
    override fun getGameBackgroundView(): FrameLayout = binding.gameBackgroundView

    override fun getGameCardView(): MaterialCardView = binding.gameCardView

    override fun getGameFavouriteImageContainerView(): FrameLayout = binding.gameFavouriteImageContainerView

    override fun getGameFavouriteImageView(): AppCompatImageView = binding.gameFavouriteImageView

    /**
     * The same MotionLayout instance is returned on every call, so any transition state a caller
     * sets on it stays in place between calls.
     */
    override fun getMotionLayout(): MotionLayout = binding.motionLayout

    override fun getDemoButtonView(): MaterialButton = binding.demoButtonView

    override fun getGameDescriptionTextView(): MaterialTextView = binding.gameDescriptionTextView

    /**
     * The download state is spread over three separate image views here and a container view
     * further down, each returned on its own.
     */
    override fun getGameDownloadStateImageView(): AppCompatImageView = binding.gameDownloadStateImageView

    override fun getGameDownloadStateDownloadingImageView(): AppCompatImageView = binding.gameDownloadStateDownloadingImageView

    override fun getGameDownloadStateDownloadedImageView(): AppCompatImageView = binding.gameDownloadStateDownloadedImageView

    override fun getGameSubtitleTextView(): MaterialTextView = binding.gameSubtitleTextView

    override fun getGameDescriptionScrollView(): CustomScrollView = binding.gameDescriptionScrollView

    override fun getTransparentBackgroundView(): FrameLayout = binding.transparentBackgroundView

    override fun getGameDownloadStateImageContainerView(): FrameLayout = binding.gameDownloadStateImageContainerView

    override fun getGameImageView(): ShapeableImageView = binding.gameImageView

    override fun getGameTitleTextView(): MaterialTextView = binding.gameTitleTextView

    override fun getProgressView(): LinearProgressIndicator = binding.progressView

    override fun getPlayButtonView(): MaterialButton = binding.playButtonView

    /**
     * Returns the top view of the inflated layout rather than any one named child.
     */
    override fun getRoot(): View = binding.root

    override fun getPlayForRealButtonView(): MaterialButton = binding.playForRealButtonView

    override fun getDotsView(): MaterialTextView = binding.dotsView

    override fun getCollapseImageView(): ShapeableImageView = binding.collapseImageView

    override fun getInstallingView(): MaterialTextView = binding.installingView

    override fun getWaitingToInstallView(): MaterialTextView = binding.waitingToInstallView
}
