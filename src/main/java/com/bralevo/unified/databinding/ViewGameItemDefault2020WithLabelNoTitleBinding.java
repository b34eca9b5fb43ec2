/*
 * Holds direct references to the nine named descendants of a game-item layout whose root is a
 * GameItemView2020, so callers can reach them without repeated id lookups. Either inflate overload
 * loads the layout and passes its root to bind. bind resolves every id in a fixed order and builds
 * the holder through the constructor. The fields are final and set only there. A layout lacking
 * any of the ids makes bind throw rather than return a partly filled holder.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.GameItemView2020;

public final class ViewGameItemDefault2020WithLabelNoTitleBinding implements ViewBinding {
  @NonNull
  public final GameItemView2020 rootView;

  @NonNull
  public final View animationMock;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView imageViewGameInfo;

  @NonNull
  public final TextView jackpotValue;

  @NonNull
  public final FrameLayout jackpotView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView placeholderBackground;

  @NonNull
  public final FrameLayout rippleEffectButton;

  @NonNull
  public final ImageView viewGameIcon;

  /**
   * Stores each argument as given, with no checks. bind is the path that ensures every argument
   * was actually found in the layout.
   */
  public ViewGameItemDefault2020WithLabelNoTitleBinding(@NonNull GameItemView2020 rootView,
      @NonNull View animationMock, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView imageViewGameInfo, @NonNull TextView jackpotValue,
      @NonNull FrameLayout jackpotView, @NonNull TextView labelText,
      @NonNull ImageView placeholderBackground, @NonNull FrameLayout rippleEffectButton,
      @NonNull ImageView viewGameIcon) {
    this.rootView = rootView;
    this.animationMock = animationMock;
    this.imageContainer = imageContainer;
    this.imageViewGameInfo = imageViewGameInfo;
    this.jackpotValue = jackpotValue;
    this.jackpotView = jackpotView;
    this.labelText = labelText;
    this.placeholderBackground = placeholderBackground;
    this.rippleEffectButton = rippleEffectButton;
    this.viewGameIcon = viewGameIcon;
  }

  @Override
  @NonNull
  public GameItemView2020 getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelNoTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container-derived layout
    // params and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelNoTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // always false here. Attaching is done below with addView, so root stays the inflated view,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.view_game_item_default_2020_with_label_no_title, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelNoTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // The ids are checked in alphabetical order of their names, the same order the constructor
    // takes them. If image_container is absent, the search stops there, the other seven ids are
    // never looked up, and the view reported is image_container even if later ones are also
    // missing.
    missingId: {
      id = R.id.animation_mock;
      View animationMock = ViewBindings.findChildViewById(rootView, id);
      if (animationMock == null) {
        break missingId;
      }

      id = R.id.image_container;
      // The result of findChildViewById is assigned to the declared type without a check, so a
      // view of another class under this id fails with ClassCastException at this assignment.
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_view_game_info;
      ImageView imageViewGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGameInfo == null) {
        break missingId;
      }

      id = R.id.jackpot_value;
      TextView jackpotValue = ViewBindings.findChildViewById(rootView, id);
      if (jackpotValue == null) {
        break missingId;
      }

      id = R.id.jackpot_view;
      FrameLayout jackpotView = ViewBindings.findChildViewById(rootView, id);
      if (jackpotView == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.placeholder_background;
      ImageView placeholderBackground = ViewBindings.findChildViewById(rootView, id);
      if (placeholderBackground == null) {
        break missingId;
      }

      id = R.id.ripple_effect_button;
      FrameLayout rippleEffectButton = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectButton == null) {
        break missingId;
      }

      id = R.id.view_game_icon;
      ImageView viewGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewGameIcon == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the bound root to be a
      // GameItemView2020, and any other root type throws ClassCastException here.
      return new ViewGameItemDefault2020WithLabelNoTitleBinding((GameItemView2020) rootView,
          animationMock, imageContainer, imageViewGameInfo, jackpotValue, jackpotView, labelText,
          placeholderBackground, rippleEffectButton, viewGameIcon);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // ends in, for example, id/label_text when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
