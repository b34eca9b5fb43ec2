/*
 * Wraps one game tile: a FrameLayout root holding an icon, a border view over it and a name text.
 * Either inflate() overload creates the tile and hands the new root to bind(). bind() finds the
 * three children, then casts the root, so a binding is only returned when every view exists.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.bralevo.unified.R;

/**
 * Binding for view_free_spin_game_tile: a game icon, its name and the clickable border over them.
 */
public final class ViewFreeSpinGameTileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView gameIcon;

  @NonNull
  public final View gameIconBorder;

  @NonNull
  public final TextView gameName;

  public ViewFreeSpinGameTileBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView gameIcon, @NonNull View gameIconBorder, @NonNull TextView gameName) {
    this.rootView = rootView;
    this.gameIcon = gameIcon;
    this.gameIconBorder = gameIconBorder;
    this.gameName = gameName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeSpinGameTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no LayoutParams for the root, so the layout_width and
    // layout_height written on it in XML are not applied until the caller adds it with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFreeSpinGameTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets LayoutParams of the parent's type; attaching is done
    // by hand below so that the view handed to bind() is always the tile's root, never the parent.
    View root = inflater.inflate(R.layout.view_free_spin_game_tile, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ViewFreeSpinGameTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_icon;
      ShapeableImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_icon_border;
      View gameIconBorder = ViewBindings.findChildViewById(rootView, id);
      if (gameIconBorder == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      // The cast comes only after all three lookups succeed, so a root that has the children but
      // is not a FrameLayout fails with ClassCastException rather than the missing-view message.
      return new ViewFreeSpinGameTileBinding((FrameLayout) rootView, gameIcon, gameIconBorder, gameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
