/*
 * Binds menu_user_info, a layout with a FrameLayout root containing a content LinearLayout, a
 * username text view, a next-arrow image, an icon button, an icon image and an icon container.
 * bind finds the six children by id and takes the root field from rootView itself, so root and
 * rootView are the same FrameLayout. A missing child ends in a NullPointerException naming its
 * resource.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class MenuUserInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView arrowNext;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatButton icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * When built by bind, this is the same object as rootView, kept under a second field name.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView usernameTextview;

  public MenuUserInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowNext,
      @NonNull LinearLayout content, @NonNull AppCompatButton icon,
      @NonNull FrameLayout iconContainer, @NonNull AppCompatImageView iconImage,
      @NonNull FrameLayout root, @NonNull AppCompatTextView usernameTextview) {
    this.rootView = rootView;
    this.arrowNext = arrowNext;
    this.content = content;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.iconImage = iconImage;
    this.root = root;
    this.usernameTextview = usernameTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach the root. parent, when given, shapes the root's layout parameters,
    // and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.menu_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuUserInfoBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // Lookups run in this order: arrow_next, content, icon, icon_container, icon_image, and then
    // username_textview after the root cast. For example, a missing icon leaves id as R.id.icon,
    // and nothing from icon_container onward is searched.
    missingId: {
      id = R.id.arrow_next;
      ImageView arrowNext = ViewBindings.findChildViewById(rootView, id);
      if (arrowNext == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup, because findChildViewById searches only below
      // rootView. A root that is not a FrameLayout throws ClassCastException here, before
      // username_textview is searched.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.username_textview;
      AppCompatTextView usernameTextview = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextview == null) {
        break missingId;
      }

      return new MenuUserInfoBinding((FrameLayout) rootView, arrowNext, content, icon, iconContainer,
          iconImage, root, usernameTextview);
    }
    // The reported name is the resource name of the id that failed, for example one ending in
    // id/icon in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
