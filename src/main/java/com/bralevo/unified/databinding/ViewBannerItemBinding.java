/*
 * Collects typed references to the ten child views of a banner item, whose root is the custom
 * BannerItemView, so code using the item can read and update them directly. Both inflate overloads
 * inflate the layout, attach the root to a parent only on request, and delegate to bind. bind
 * looks up every child id in a fixed order under the root and returns the binding only when all
 * are present. If one is missing, it stops and throws a NullPointerException naming that id.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.ProgressViewWithAnimation;
import com.bralevo.unified.view.bannerview.BannerItemView;

public final class ViewBannerItemBinding implements ViewBinding {
  @NonNull
  public final BannerItemView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final View clickableArea;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final TextView moreInfo;

  @NonNull
  public final TextView optInText;

  @NonNull
  public final ImageView placeholderBackground;

  @NonNull
  public final ImageView promotionImage;

  @NonNull
  public final TextView promotionName;

  @NonNull
  public final View separator;

  @NonNull
  public final ProgressViewWithAnimation viewGameProgress;

  /**
   * Assigns the references exactly as passed, with no null or type checks; bind is the path that
   * guarantees each was found.
   */
  public ViewBannerItemBinding(@NonNull BannerItemView rootView,
      @NonNull AppCompatButton actionButton, @NonNull View clickableArea,
      @NonNull RelativeLayout imageContainer, @NonNull TextView moreInfo,
      @NonNull TextView optInText, @NonNull ImageView placeholderBackground,
      @NonNull ImageView promotionImage, @NonNull TextView promotionName,
      @NonNull View separator, @NonNull ProgressViewWithAnimation viewGameProgress) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.clickableArea = clickableArea;
    this.imageContainer = imageContainer;
    this.moreInfo = moreInfo;
    this.optInText = optInText;
    this.placeholderBackground = placeholderBackground;
    this.promotionImage = promotionImage;
    this.promotionName = promotionName;
    this.separator = separator;
    this.viewGameProgress = viewGameProgress;
  }

  @Override
  @NonNull
  public BannerItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and no parent
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so the inflated
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.view_banner_item, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // A break leaves the block with id still set to the lookup that failed, so the code after the
    // block knows which child to report.
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.clickable_area;
      // clickableArea and separator are typed as plain View, so any view class with their ids is
      // accepted.
      View clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.image_container;
      // The local's declared type forces a cast, so an image_container that is not a
      // RelativeLayout throws ClassCastException instead of reaching the missing-id path.
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.more_info;
      TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.opt_in_text;
      TextView optInText = ViewBindings.findChildViewById(rootView, id);
      if (optInText == null) {
        break missingId;
      }

      id = R.id.placeholder_background;
      ImageView placeholderBackground = ViewBindings.findChildViewById(rootView, id);
      if (placeholderBackground == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      // For example, if promotion_image is absent but the six ids before it exist, this break
      // reports promotion_image, and promotion_name, separator and view_game_progress are never
      // looked up.
      ImageView promotionImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.promotion_name;
      TextView promotionName = ViewBindings.findChildViewById(rootView, id);
      if (promotionName == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.view_game_progress;
      // The child with this id must be a ProgressViewWithAnimation, or the assignment throws
      // ClassCastException.
      ProgressViewWithAnimation viewGameProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewGameProgress == null) {
        break missingId;
      }

      // The root itself must be a BannerItemView; any other root class makes this cast throw even
      // when every child was found.
      return new ViewBannerItemBinding((BannerItemView) rootView, actionButton, clickableArea,
          imageContainer, moreInfo, optInText, placeholderBackground, promotionImage,
          promotionName, separator, viewGameProgress);
    }
    // Builds the message from the full resource name of the failing id, for example one ending in
    // id/separator when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
