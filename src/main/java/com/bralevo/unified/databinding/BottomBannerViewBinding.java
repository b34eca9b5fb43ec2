/*
 * Gives typed access to the bottom_banner_view layout, a LinearLayout root with an icon ImageView
 * and a description TextView. inflate builds it detached, adds it to a parent when asked, and
 * passes it to bind, which requires both children.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class BottomBannerViewBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final ImageView imgIcon;
   @NonNull
   public final TextView txtDescription;

   public BottomBannerViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon, @NonNull TextView txtDescription) {
      this.rootView = rootView;
      this.imgIcon = imgIcon;
      this.txtDescription = txtDescription;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static BottomBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BottomBannerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is inflated unattached; when attachToParent is true, parent must be non-null for
      // addView.
      View root = inflater.inflate(R.layout.bottom_banner_view, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BottomBannerViewBinding bind(@NonNull View rootView) {
      // img_icon is checked before txt_description. If the icon is missing, id still holds
      // R.id.img_icon, so the message names the icon even when the description is missing too.
      int id = R.id.img_icon;
      ImageView imgIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (imgIcon != null) {
         id = R.id.txt_description;
         TextView txtDescription = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (txtDescription != null) {
            return new BottomBannerViewBinding((LinearLayout)rootView, imgIcon, txtDescription);
         }
      }

      // Reached only after a failed lookup; getResourceName converts the held int id into the full
      // resource name shown in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
