/*
 * Shared view contract for a game details screen, so code can drive any layout binding that
 * exposes these views. It covers the motion layout, the images and card, the title and description
 * texts, favourite and download-state icons, install status views, the action buttons and the
 * description scroll view. Every getter is declared not null, so an implementation must return
 * each view.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.bralevo.unified.view.CustomScrollView;

import org.jetbrains.annotations.NotNull;

public interface BaseGameDetailsBinding {

    @NotNull
    View getRoot();

    @NotNull
    MotionLayout getMotionLayout();

    @NotNull
    ShapeableImageView getCollapseImageView();

    @NotNull
    ShapeableImageView getGameImageView();

    @NotNull
    MaterialCardView getGameCardView();

    @NotNull
    FrameLayout getTransparentBackgroundView();

    @NotNull
    MaterialTextView getGameTitleTextView();

    @NotNull
    MaterialTextView getGameSubtitleTextView();

    @NotNull
    MaterialTextView getGameDescriptionTextView();

    @NotNull
    FrameLayout getGameFavouriteImageContainerView();

    @NotNull
    AppCompatImageView getGameFavouriteImageView();

    /**
     * Download state uses a container plus three image views: a general state icon and separate
     * downloading and downloaded icons.
     */
    @NotNull
    FrameLayout getGameDownloadStateImageContainerView();

    @NotNull
    AppCompatImageView getGameDownloadStateImageView();

    @NotNull
    AppCompatImageView getGameDownloadStateDownloadingImageView();

    @NotNull
    AppCompatImageView getGameDownloadStateDownloadedImageView();

    /**
     * Waiting, progress, dots and installing are separate views, so implementations supply each
     * one instead of sharing a single status view.
     */
    @NotNull
    MaterialTextView getWaitingToInstallView();

    @NotNull
    LinearProgressIndicator getProgressView();

    @NotNull
    FrameLayout getGameBackgroundView();

    @NotNull
    MaterialTextView getDotsView();

    @NotNull
    MaterialTextView getInstallingView();

    /**
     * Three distinct action buttons: demo, play for real, and play.
     */
    @NotNull
    MaterialButton getDemoButtonView();

    @NotNull
    MaterialButton getPlayForRealButtonView();

    @NotNull
    MaterialButton getPlayButtonView();

    @NotNull
    CustomScrollView getGameDescriptionScrollView();
}
