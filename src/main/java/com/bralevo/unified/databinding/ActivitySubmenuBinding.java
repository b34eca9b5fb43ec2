/*
 * Gives typed access to the activity_submenu layout, whose LinearLayout root contains content and
 * popup FrameLayouts and a regulation ComposeView. inflate creates the tree detached, adds it to a
 * parent when asked, and calls bind, which finds the three children in turn and throws, naming the
 * first absent one.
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

public final class ActivitySubmenuBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   @NonNull
   public final FrameLayout contentLayout;
   @NonNull
   public final FrameLayout popupContentLayout;
   @NonNull
   public final ComposeView regulationPanelCompose;

   public ActivitySubmenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout, @NonNull FrameLayout popupContentLayout, @NonNull ComposeView regulationPanelCompose) {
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
   public static ActivitySubmenuBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivitySubmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attaching by hand after inflation keeps the layout root as the value passed to bind; a
      // null parent with attachToParent true throws on addView.
      View root = inflater.inflate(R.layout.activity_submenu, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivitySubmenuBinding bind(@NonNull View rootView) {
      // Each lookup sets id first and nests the next lookup inside its success branch, so a
      // failure leaves id on the missing child. For example, if content_layout is present but
      // regulation_panel_compose is missing, the message names regulation_panel_compose.
      int id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (contentLayout != null) {
         id = R.id.popup_content_layout;
         FrameLayout popupContentLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
         if (popupContentLayout != null) {
            id = R.id.regulation_panel_compose;
            ComposeView regulationPanelCompose = (ComposeView)ViewBindings.findChildViewById(rootView, id);
            if (regulationPanelCompose != null) {
               // The root is cast to LinearLayout; any other root type throws a
               // ClassCastException.
               return new ActivitySubmenuBinding((LinearLayout)rootView, contentLayout, popupContentLayout, regulationPanelCompose);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
