/*
 * Binds the fragment_modal_bottom_sheet_game layout: a LinearLayoutCompat root with back and close
 * image buttons, a grabber view, a title text view and a FrameLayout fragmentContainer for nested
 * content. The inflate methods create the root and delegate to bind. bind looks up the five child
 * ids in order and throws naming the first one absent, so a returned object always has every field
 * set.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class FragmentModalBottomSheetGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * A plain FrameLayout, not a FragmentContainerView, found under the camel-case fragmentContainer
   * id.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View grabberView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public FragmentModalBottomSheetGameBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton,
      @NonNull FrameLayout fragmentContainer, @NonNull View grabberView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.fragmentContainer = fragmentContainer;
    this.grabberView = grabberView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModalBottomSheetGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModalBottomSheetGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only sets the root's layout params. The root is
    // attached explicitly below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_modal_bottom_sheet_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was already added to the parent stays attached to it.
    return bind(root);
  }

  @NonNull
  public static FragmentModalBottomSheetGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is rewritten before every lookup so that after a break it holds the failed id. With
    // close_button missing, back_button has already passed and the message names close_button.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.grabber_view;
      View grabberView = ViewBindings.findChildViewById(rootView, id);
      if (grabberView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast needs the root to be a
      // LinearLayoutCompat.
      return new FragmentModalBottomSheetGameBinding((LinearLayoutCompat) rootView, backButton,
          closeButton, fragmentContainer, grabberView, titleTextView);
    }
    // The message uses the resource name of the failed id, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
