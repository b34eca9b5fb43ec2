/*
 * Holds direct references to the fourteen named descendants of a favourite-game item layout whose
 * root is a FavoriteGameItemView, covering the icon, jackpot, title, info and remove views. Either
 * inflate overload loads the layout and hands its root to bind. bind looks up each id in turn and
 * constructs the holder only when all are present. The first absent id ends the search, and bind
 * throws with that id's resource name instead of returning null. The single cast of the root means
 * this binding only works on layouts whose root is that view class.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.FavoriteGameItemView;

public final class ViewGameItemDefaultFavoriteWithLabelBinding implements ViewBinding {
  @NonNull
  public final FavoriteGameItemView rootView;

  @NonNull
  public final TextView gameDetailedTitle;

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

  /**
   * A plain View, so no widget-specific methods are exposed for it without a cast.
   */
  @NonNull
  public final View paddingView;

  @NonNull
  public final ImageView placeholderBackground;

  @NonNull
  public final FrameLayout rippleEffectButton;

  @NonNull
  public final ImageView viewGameIcon;

  @NonNull
  public final ImageView viewGameIconFavourite;

  @NonNull
  public final LinearLayout viewGameInfo;

  @NonNull
  public final Button viewGameRemove;

  @NonNull
  public final TextView viewGameTitle;

  /**
   * Assigns the fourteen references unchecked. Callers using the constructor directly must supply
   * views from the same inflated layout themselves, since only bind checks that each one exists.
   */
  public ViewGameItemDefaultFavoriteWithLabelBinding(@NonNull FavoriteGameItemView rootView,
      @NonNull TextView gameDetailedTitle,
      @NonNull FrameLayout gameIconFavouriteContainerView,
      @NonNull RelativeLayout imageContainer,
      @NonNull ImageView imageViewGameInfo,
      @NonNull TextView jackpotValue,
      @NonNull FrameLayout jackpotView,
      @NonNull View paddingView,
      @NonNull ImageView placeholderBackground,
      @NonNull FrameLayout rippleEffectButton,
      @NonNull ImageView viewGameIcon,
      @NonNull ImageView viewGameIconFavourite,
      @NonNull LinearLayout viewGameInfo,
      @NonNull Button viewGameRemove,
      @NonNull TextView viewGameTitle) {
    this.rootView = rootView;
    this.gameDetailedTitle = gameDetailedTitle;
    this.gameIconFavouriteContainerView = gameIconFavouriteContainerView;
    this.imageContainer = imageContainer;
    this.imageViewGameInfo = imageViewGameInfo;
    this.jackpotValue = jackpotValue;
    this.jackpotView = jackpotView;
    this.paddingView = paddingView;
    this.placeholderBackground = placeholderBackground;
    this.rippleEffectButton = rippleEffectButton;
    this.viewGameIcon = viewGameIcon;
    this.viewGameIconFavourite = viewGameIconFavourite;
    this.viewGameInfo = viewGameInfo;
    this.viewGameRemove = viewGameRemove;
    this.viewGameTitle = viewGameTitle;
  }

  @Override
  @NonNull
  public FavoriteGameItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameItemDefaultFavoriteWithLabelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into params from any
    // container, and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameItemDefaultFavoriteWithLabelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. parent only supplies layout params here, so the
    // returned root is the inflated view that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.view_game_item_default_favorite_with_label, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameItemDefaultFavoriteWithLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // The lookups run in alphabetical order of the id names. For example, if padding_view is
    // missing, the six views already found are dropped, the seven later ids are never searched,
    // and id still holds padding_view's id when control leaves the block.
    missingId: {
      id = R.id.game_detailed_title;
      TextView gameDetailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameDetailedTitle == null) {
        break missingId;
      }

      id = R.id.game_icon_favourite_container_view;
      FrameLayout gameIconFavouriteContainerView = ViewBindings.findChildViewById(rootView, id);
      if (gameIconFavouriteContainerView == null) {
        break missingId;
      }

      id = R.id.image_container;
      // findChildViewById returns null when the id is not found below rootView. A view with this
      // id but another class fails with ClassCastException on this assignment.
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

      id = R.id.padding_view;
      // Declared as View, so any view class under padding_view is accepted here without a cast
      // failure.
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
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

      id = R.id.view_game_icon_favourite;
      ImageView viewGameIconFavourite = ViewBindings.findChildViewById(rootView, id);
      if (viewGameIconFavourite == null) {
        break missingId;
      }

      id = R.id.view_game_info;
      LinearLayout viewGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewGameInfo == null) {
        break missingId;
      }

      id = R.id.view_game_remove;
      // A view under view_game_remove that is not a Button fails at this assignment, even though
      // the id itself was found.
      Button viewGameRemove = ViewBindings.findChildViewById(rootView, id);
      if (viewGameRemove == null) {
        break missingId;
      }

      id = R.id.view_game_title;
      TextView viewGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewGameTitle == null) {
        break missingId;
      }

      // Every one of the fourteen lookups has succeeded by this point. Casting rootView to
      // FavoriteGameItemView throws ClassCastException for any other root class.
      return new ViewGameItemDefaultFavoriteWithLabelBinding((FavoriteGameItemView) rootView,
          gameDetailedTitle, gameIconFavouriteContainerView, imageContainer, imageViewGameInfo,
          jackpotValue, jackpotView, paddingView, placeholderBackground, rippleEffectButton,
          viewGameIcon, viewGameIconFavourite, viewGameInfo, viewGameRemove, viewGameTitle);
    }
    // The numeric id is converted to its package:type/entry resource name so the message names the
    // missing view, for example ending in id/view_game_remove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
