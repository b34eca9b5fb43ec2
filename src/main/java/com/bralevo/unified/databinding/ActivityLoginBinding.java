/*
 * Gives typed access to the activity_login layout, a LinearLayout root with content and popup
 * FrameLayouts and a regulation ComposeView. inflate builds the tree detached, attaches it to a
 * parent only on request, and calls bind. bind looks up the three children in order and stops at
 * the first one that is missing.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class ActivityLoginBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final FrameLayout contentLayout;
   @NonNull
   public final FrameLayout popupContentLayout;
   @NonNull
   public final ComposeView regulationPanelCompose;

   public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout, @NonNull FrameLayout popupContentLayout, @NonNull ComposeView regulationPanelCompose) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.popupContentLayout = popupContentLayout;
      this.regulationPanelCompose = regulationPanelCompose;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater itself never attaches the root; with attachToParent true, a null parent makes
      // addView throw a NullPointerException.
      View root = inflater.inflate(R.layout.activity_login, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityLoginBinding bind(@NonNull View rootView) {
      // Lookups run in the order content, popup, regulation, and id always holds the id of the
      // lookup in progress. The exception below therefore names the first absent child; for
      // example, a missing content_layout skips both later lookups.
      int id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (contentLayout != null) {
         id = R.id.popup_content_layout;
         FrameLayout popupContentLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
         if (popupContentLayout != null) {
            id = R.id.regulation_panel_compose;
            ComposeView regulationPanelCompose = (ComposeView)ViewBindings.findChildViewById(rootView, id);
            if (regulationPanelCompose != null) {
               // Casting a root that is not a LinearLayout throws a ClassCastException.
               return new ActivityLoginBinding((LinearLayout)rootView, contentLayout, popupContentLayout, regulationPanelCompose);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
