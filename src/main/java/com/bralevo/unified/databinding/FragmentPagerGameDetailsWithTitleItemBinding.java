/*
 * Holds typed references to the 23 child views of fragment_pager_game_details_with_title_item
 * under its FrameLayout root. Among them are a MotionLayout, several Material buttons and text
 * views, a CustomScrollView and a LinearProgressIndicator. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, and hand it to bind. bind resolves the ids in
 * alphabetical field order and stops at the first one absent, so a layout missing several views
 * reports only the earliest in that order. Only after all 23 succeed is the root cast and the
 * instance built.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.bralevo.unified.R;
import com.bralevo.unified.view.CustomScrollView;

/**
 * Binding for fragment_pager_game_details_with_title_item, one game card of the game details pager.
 */
public final class FragmentPagerGameDetailsWithTitleItemBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind takes it from its argument and casts it, and never
   * looks it up by id.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Declared as ShapeableImageView, as is gameImageView, so the view with this id must be that
   * class or a subclass, or the lookup's implicit cast fails.
   */
  @NonNull
  public final ShapeableImageView collapseImageView;

  @NonNull
  public final MaterialButton demoButtonView;

  @NonNull
  public final MaterialTextView dotsView;

  @NonNull
  public final FrameLayout gameBackgroundView;

  @NonNull
  public final MaterialCardView gameCardView;

  /**
   * Typed with this app's CustomScrollView class, so the layout must use that class, or a
   * subclass, for this id.
   */
  @NonNull
  public final CustomScrollView gameDescriptionScrollView;

  @NonNull
  public final MaterialTextView gameDescriptionTextView;

  /**
   * The three download-state image views and their container are each separate required ids; bind
   * fails if any one of them is absent from the layout.
   */
  @NonNull
  public final AppCompatImageView gameDownloadStateDownloadedImageView;

  @NonNull
  public final AppCompatImageView gameDownloadStateDownloadingImageView;

  @NonNull
  public final FrameLayout gameDownloadStateImageContainerView;

  @NonNull
  public final AppCompatImageView gameDownloadStateImageView;

  @NonNull
  public final FrameLayout gameFavouriteImageContainerView;

  @NonNull
  public final AppCompatImageView gameFavouriteImageView;

  @NonNull
  public final ShapeableImageView gameImageView;

  @NonNull
  public final MaterialTextView gameSubtitleTextView;

  @NonNull
  public final MaterialTextView gameTitleTextView;

  @NonNull
  public final MaterialTextView installingView;

  /**
   * Looked up by id like every other field. bind does not check where the motion layout sits in
   * the tree relative to the other views.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final MaterialButton playButtonView;

  @NonNull
  public final MaterialButton playForRealButtonView;

  @NonNull
  public final LinearProgressIndicator progressView;

  @NonNull
  public final FrameLayout transparentBackgroundView;

  @NonNull
  public final MaterialTextView waitingToInstallView;

  /**
   * Takes the root and 23 views in field order. Many arguments share a type, such as the four
   * AppCompatImageView and seven MaterialTextView ones, so swapping two of them compiles without
   * error; keep the call in bind in step with this order.
   */
  public FragmentPagerGameDetailsWithTitleItemBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView collapseImageView, @NonNull MaterialButton demoButtonView, @NonNull MaterialTextView dotsView, @NonNull FrameLayout gameBackgroundView, @NonNull MaterialCardView gameCardView, @NonNull CustomScrollView gameDescriptionScrollView, @NonNull MaterialTextView gameDescriptionTextView, @NonNull AppCompatImageView gameDownloadStateDownloadedImageView, @NonNull AppCompatImageView gameDownloadStateDownloadingImageView, @NonNull FrameLayout gameDownloadStateImageContainerView, @NonNull AppCompatImageView gameDownloadStateImageView, @NonNull FrameLayout gameFavouriteImageContainerView, @NonNull AppCompatImageView gameFavouriteImageView, @NonNull ShapeableImageView gameImageView, @NonNull MaterialTextView gameSubtitleTextView, @NonNull MaterialTextView gameTitleTextView, @NonNull MaterialTextView installingView, @NonNull MotionLayout motionLayout, @NonNull MaterialButton playButtonView, @NonNull MaterialButton playForRealButtonView, @NonNull LinearProgressIndicator progressView, @NonNull FrameLayout transparentBackgroundView, @NonNull MaterialTextView waitingToInstallView) {
    this.rootView = rootView;
    this.collapseImageView = collapseImageView;
    this.demoButtonView = demoButtonView;
    this.dotsView = dotsView;
    this.gameBackgroundView = gameBackgroundView;
    this.gameCardView = gameCardView;
    this.gameDescriptionScrollView = gameDescriptionScrollView;
    this.gameDescriptionTextView = gameDescriptionTextView;
    this.gameDownloadStateDownloadedImageView = gameDownloadStateDownloadedImageView;
    this.gameDownloadStateDownloadingImageView = gameDownloadStateDownloadingImageView;
    this.gameDownloadStateImageContainerView = gameDownloadStateImageContainerView;
    this.gameDownloadStateImageView = gameDownloadStateImageView;
    this.gameFavouriteImageContainerView = gameFavouriteImageContainerView;
    this.gameFavouriteImageView = gameFavouriteImageView;
    this.gameImageView = gameImageView;
    this.gameSubtitleTextView = gameSubtitleTextView;
    this.gameTitleTextView = gameTitleTextView;
    this.installingView = installingView;
    this.motionLayout = motionLayout;
    this.playButtonView = playButtonView;
    this.playForRealButtonView = playForRealButtonView;
    this.progressView = progressView;
    this.transparentBackgroundView = transparentBackgroundView;
    this.waitingToInstallView = waitingToInstallView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerGameDetailsWithTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root's layout_ attributes are dropped, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerGameDetailsWithTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout's own root rather than the parent, which
    // inflating with attach true would return.
    View root = inflater.inflate(R.layout.fragment_pager_game_details_with_title_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      // The root already holds params generated from parent, so addView keeps them.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static FragmentPagerGameDetailsWithTitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each check breaks out with id still set to the view just sought. Example: if a layout
      // lacked both dots_view and progress_view, the break after dots_view fires first and the
      // message names dots_view; progress_view is never reached.
      id = R.id.collapse_image_view;
      ShapeableImageView collapseImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapseImageView == null) {
        break missingId;
      }

      id = R.id.demo_button_view;
      MaterialButton demoButtonView = ViewBindings.findChildViewById(rootView, id);
      if (demoButtonView == null) {
        break missingId;
      }

      id = R.id.dots_view;
      MaterialTextView dotsView = ViewBindings.findChildViewById(rootView, id);
      if (dotsView == null) {
        break missingId;
      }

      id = R.id.game_background_view;
      FrameLayout gameBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (gameBackgroundView == null) {
        break missingId;
      }

      id = R.id.game_card_view;
      MaterialCardView gameCardView = ViewBindings.findChildViewById(rootView, id);
      if (gameCardView == null) {
        break missingId;
      }

      id = R.id.game_description_scroll_view;
      // The generic return is cast to CustomScrollView on assignment. A view of another class with
      // this id throws ClassCastException here instead of the missing-view message.
      CustomScrollView gameDescriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (gameDescriptionScrollView == null) {
        break missingId;
      }

      id = R.id.game_description_text_view;
      MaterialTextView gameDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (gameDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.game_download_state_downloaded_image_view;
      AppCompatImageView gameDownloadStateDownloadedImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameDownloadStateDownloadedImageView == null) {
        break missingId;
      }

      id = R.id.game_download_state_downloading_image_view;
      AppCompatImageView gameDownloadStateDownloadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameDownloadStateDownloadingImageView == null) {
        break missingId;
      }

      id = R.id.game_download_state_image_container_view;
      FrameLayout gameDownloadStateImageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (gameDownloadStateImageContainerView == null) {
        break missingId;
      }

      id = R.id.game_download_state_image_view;
      AppCompatImageView gameDownloadStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameDownloadStateImageView == null) {
        break missingId;
      }

      id = R.id.game_favourite_image_container_view;
      FrameLayout gameFavouriteImageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (gameFavouriteImageContainerView == null) {
        break missingId;
      }

      id = R.id.game_favourite_image_view;
      AppCompatImageView gameFavouriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameFavouriteImageView == null) {
        break missingId;
      }

      id = R.id.game_image_view;
      ShapeableImageView gameImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameImageView == null) {
        break missingId;
      }

      id = R.id.game_subtitle_text_view;
      MaterialTextView gameSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gameSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.game_title_text_view;
      MaterialTextView gameTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gameTitleTextView == null) {
        break missingId;
      }

      id = R.id.installing_view;
      MaterialTextView installingView = ViewBindings.findChildViewById(rootView, id);
      if (installingView == null) {
        break missingId;
      }

      // A MotionLayout that is a descendant of the root, not the root itself, since
      // findChildViewById does not check the root.
      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.play_button_view;
      MaterialButton playButtonView = ViewBindings.findChildViewById(rootView, id);
      if (playButtonView == null) {
        break missingId;
      }

      id = R.id.play_for_real_button_view;
      MaterialButton playForRealButtonView = ViewBindings.findChildViewById(rootView, id);
      if (playForRealButtonView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // Typed as the Material LinearProgressIndicator, so a plain ProgressBar with this id would
      // fail the implicit cast.
      LinearProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.transparent_background_view;
      FrameLayout transparentBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (transparentBackgroundView == null) {
        break missingId;
      }

      id = R.id.waiting_to_install_view;
      MaterialTextView waitingToInstallView = ViewBindings.findChildViewById(rootView, id);
      if (waitingToInstallView == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentPagerGameDetailsWithTitleItemBinding((FrameLayout) rootView, collapseImageView, demoButtonView, dotsView, gameBackgroundView, gameCardView, gameDescriptionScrollView, gameDescriptionTextView, gameDownloadStateDownloadedImageView, gameDownloadStateDownloadingImageView, gameDownloadStateImageContainerView, gameDownloadStateImageView, gameFavouriteImageContainerView, gameFavouriteImageView, gameImageView, gameSubtitleTextView, gameTitleTextView, installingView, motionLayout, playButtonView, playForRealButtonView, progressView, transparentBackgroundView, waitingToInstallView);
    }
    // Converts the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
