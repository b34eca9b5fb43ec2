/*
 * Wraps the activity_bingo layout in typed references. inflate builds the view tree without
 * attaching it, adds it to the parent only on request, then hands the root to bind, which resolves
 * the required child or fails with the missing resource name.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class ActivityBingoBinding implements ViewBinding {
   @NonNull
   public final FrameLayout rootView;
   @NonNull
   public final FrameLayout container;
   @NonNull
   public final LinearLayout messagingContainer;

   public ActivityBingoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull LinearLayout messagingContainer) {
      this.rootView = rootView;
      this.container = container;
      this.messagingContainer = messagingContainer;
   }

   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityBingoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityBingoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The layout is always inflated unattached so bind receives the layout root itself; when
      // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
      View root = inflater.inflate(R.layout.activity_bingo, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityBingoBinding bind(@NonNull View rootView) {
      int id = R.id.messaging_container;
      // findChildViewById returns null when no descendant carries the id, which leads to the
      // descriptive exception below.
      LinearLayout messagingContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (messagingContainer == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // The root view doubles as the container
         FrameLayout container = (FrameLayout)rootView;
         // A root that is not a FrameLayout fails this cast with a ClassCastException before any
         // binding is returned.
         return new ActivityBingoBinding((FrameLayout)rootView, container, messagingContainer);
      }
   }
}
