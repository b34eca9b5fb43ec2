/*
 * Binds the game item layout whose root is a GameItemView2020, resolving thirteen child views by
 * id into final fields so callers avoid repeated lookups. Both inflate overloads inflate the
 * layout, optionally add it to a parent, and then call bind. bind checks the children one by one
 * in a fixed order and returns the binding only when every one of them is present. The first id
 * not found ends the checks and is reported by its resource name in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.GameItemView2020;

public final class ViewGameItemDefault2020WithLabelBinding implements ViewBinding {
  @NonNull
  public final GameItemView2020 rootView;

  @NonNull
  public final View animationMock;

  @NonNull
  public final FrameLayout gameIconFavouriteContainerView;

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
  public final ConstraintLayout titleContainer;

  @NonNull
  public final ImageView viewGameIcon;

  @NonNull
  public final ImageView viewGameIconFavourite;

  @NonNull
  public final TextView viewGameTitle;

  /**
   * Assigns the fourteen references as given with no checks; bind is what ensures each came from a
   * successful lookup under the root.
   */
  public ViewGameItemDefault2020WithLabelBinding(@NonNull GameItemView2020 rootView,
      @NonNull View animationMock, @NonNull FrameLayout gameIconFavouriteContainerView,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView imageViewGameInfo,
      @NonNull TextView jackpotValue, @NonNull FrameLayout jackpotView,
      @NonNull TextView labelText, @NonNull ImageView placeholderBackground,
      @NonNull FrameLayout rippleEffectButton, @NonNull ConstraintLayout titleContainer,
      @NonNull ImageView viewGameIcon, @NonNull ImageView viewGameIconFavourite,
      @NonNull TextView viewGameTitle) {
    this.rootView = rootView;
    this.animationMock = animationMock;
    this.gameIconFavouriteContainerView = gameIconFavouriteContainerView;
    this.imageContainer = imageContainer;
    this.imageViewGameInfo = imageViewGameInfo;
    this.jackpotValue = jackpotValue;
    this.jackpotView = jackpotView;
    this.labelText = labelText;
    this.placeholderBackground = placeholderBackground;
    this.rippleEffectButton = rippleEffectButton;
    this.titleContainer = titleContainer;
    this.viewGameIcon = viewGameIcon;
    this.viewGameIconFavourite = viewGameIconFavourite;
    this.viewGameTitle = viewGameTitle;
  }

  @Override
  @NonNull
  public GameItemView2020 getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params matching that parent but
    // returns the root itself, which bind then searches.
    View root = inflater.inflate(R.layout.view_game_item_default_2020_with_label, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameItemDefault2020WithLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Thirteen lookups share this single exit. id always holds the most recent lookup, so after a
    // break it names the child that was missing.
    missingId: {
      id = R.id.animation_mock;
      // animationMock is declared as plain View, so any view class with this id is accepted.
      View animationMock = ViewBindings.findChildViewById(rootView, id);
      if (animationMock == null) {
        break missingId;
      }

      id = R.id.game_icon_favourite_container_view;
      FrameLayout gameIconFavouriteContainerView = ViewBindings.findChildViewById(rootView, id);
      if (gameIconFavouriteContainerView == null) {
        break missingId;
      }

      id = R.id.image_container;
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
      // Typed lookups such as this FrameLayout cast the result on assignment, so a view with the
      // right id but a different class throws ClassCastException instead of reaching the
      // missing-id message.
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

      id = R.id.title_container;
      // title_container must be a ConstraintLayout or a subclass of it for this assignment to
      // succeed.
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.view_game_icon;
      ImageView viewGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewGameIcon == null) {
        break missingId;
      }

      id = R.id.view_game_icon_favourite;
      // For example, if the layout lacks view_game_icon_favourite, the eleven lookups before it
      // succeed, this break reports it, and view_game_title is never checked.
      ImageView viewGameIconFavourite = ViewBindings.findChildViewById(rootView, id);
      if (viewGameIconFavourite == null) {
        break missingId;
      }

      id = R.id.view_game_title;
      TextView viewGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewGameTitle == null) {
        break missingId;
      }

      // The root must be a GameItemView2020; otherwise this cast throws ClassCastException after
      // all children were found.
      return new ViewGameItemDefault2020WithLabelBinding((GameItemView2020) rootView,
          animationMock, gameIconFavouriteContainerView, imageContainer, imageViewGameInfo,
          jackpotValue, jackpotView, labelText, placeholderBackground, rippleEffectButton,
          titleContainer, viewGameIcon, viewGameIconFavourite, viewGameTitle);
    }
    // This point is reached only by a break. getResourceName expands id into its full
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
