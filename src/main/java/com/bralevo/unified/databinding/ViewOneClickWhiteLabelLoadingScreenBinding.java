/*
 * Binds six views of a loading-screen layout after inflating that layout straight into a
 * caller-supplied container. inflate adds the layout's content to the parent and then binds
 * against the parent itself, so getRoot returns that container and every lookup searches under it.
 * bind resolves each id in turn and stops at the first absent one, throwing with its resource
 * name. The root is never cast, so any View can be bound.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bralevo.unified.R;

public final class ViewOneClickWhiteLabelLoadingScreenBinding implements ViewBinding {
  /**
   * Either the container passed to inflate or whatever view was handed to bind, kept as a plain
   * View.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView closeLoadingView;

  @NonNull
  public final AppCompatButton debugHideLoadingScreen;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final AppCompatImageView watermarkImageView;

  /**
   * Stores the references without checks. bind is what ensures each one was found.
   */
  public ViewOneClickWhiteLabelLoadingScreenBinding(@NonNull View rootView,
      @NonNull AppCompatImageView closeLoadingView,
      @NonNull AppCompatButton debugHideLoadingScreen,
      @NonNull LinearProgressIndicator linearProgressIndicator,
      @NonNull AppCompatImageView logoImageView, @NonNull AppCompatTextView progressTextView,
      @NonNull AppCompatImageView watermarkImageView) {
    this.rootView = rootView;
    this.closeLoadingView = closeLoadingView;
    this.debugHideLoadingScreen = debugHideLoadingScreen;
    this.linearProgressIndicator = linearProgressIndicator;
    this.logoImageView = logoImageView;
    this.progressTextView = progressTextView;
    this.watermarkImageView = watermarkImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOneClickWhiteLabelLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull 
      ViewGroup parent) {
    // The annotation alone does not stop a null at run time. This check makes a null parent fail
    // with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this inflate overload attaches the inflated content
    // to parent and returns parent, so the return value is not kept.
    inflater.inflate(R.layout.view_one_click_white_label_loading_screen, parent);
    // Binding to parent means the lookups cover all of parent's descendants, not only the views
    // just added.
    return bind(parent);
  }

  @NonNull
  public static ViewOneClickWhiteLabelLoadingScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.close_loading_view;
      // The result is assigned to the declared AppCompat type without a check, so a view of a
      // different class under this id fails with ClassCastException here.
      AppCompatImageView closeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (closeLoadingView == null) {
        break missingId;
      }

      id = R.id.debug_hide_loading_screen;
      AppCompatButton debugHideLoadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (debugHideLoadingScreen == null) {
        break missingId;
      }

      id = R.id.linear_progress_indicator;
      // The declared type is the material LinearProgressIndicator, so the view under this id must
      // be that class or a subclass of it.
      LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.watermark_image_view;
      AppCompatImageView watermarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (watermarkImageView == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so getRoot returns exactly the object that was
      // bound.
      return new ViewOneClickWhiteLabelLoadingScreenBinding(rootView, closeLoadingView,
          debugHideLoadingScreen, linearProgressIndicator, logoImageView, progressTextView,
          watermarkImageView);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
