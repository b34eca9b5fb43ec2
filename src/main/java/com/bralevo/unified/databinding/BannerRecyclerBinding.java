/*
 * Gives typed access to the banner_recycler layout. Its root is the app's BannerRecyclerView,
 * holding a banner FrameLayout, a more Button, a promotion title TextView and a title bar
 * LinearLayout. inflate builds the tree detached, optionally adds it to a parent and calls bind.
 * bind resolves the four children in order and throws, naming the first one that is missing.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.bannerrecycler.BannerRecyclerView;

/**
 * getRoot returns the BannerRecyclerView itself, so code holding the binding reaches the custom
 * view without another lookup.
 */
public final class BannerRecyclerBinding implements ViewBinding {
   @NonNull
   public final BannerRecyclerView rootView;
   @NonNull
   public final FrameLayout bannerContainer;
   @NonNull
   public final Button more;
   @NonNull
   public final TextView promotionTitle;
   @NonNull
   public final LinearLayout titleBar;

   public BannerRecyclerBinding(@NonNull BannerRecyclerView rootView, @NonNull FrameLayout bannerContainer, @NonNull Button more, @NonNull TextView promotionTitle, @NonNull LinearLayout titleBar) {
      this.rootView = rootView;
      this.bannerContainer = bannerContainer;
      this.more = more;
      this.promotionTitle = promotionTitle;
      this.titleBar = titleBar;
   }

   @NonNull
   public BannerRecyclerView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static BannerRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BannerRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflation never attaches; the later addView requires a non-null parent whenever
      // attachToParent is true.
      View root = inflater.inflate(R.layout.banner_recycler, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BannerRecyclerBinding bind(@NonNull View rootView) {
      // Lookups run in the order banner_container, more, promotionTitle, titleBar, and id tracks
      // the current one. For example, a missing promotionTitle ends the chain after two successful
      // lookups, with a message naming promotionTitle.
      int id = R.id.banner_container;
      FrameLayout bannerContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer != null) {
         id = R.id.more;
         Button more = (Button)ViewBindings.findChildViewById(rootView, id);
         if (more != null) {
            id = R.id.promotionTitle;
            TextView promotionTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (promotionTitle != null) {
               id = R.id.titleBar;
               LinearLayout titleBar = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
               if (titleBar != null) {
                  // A root that is not a BannerRecyclerView fails this cast.
                  return new BannerRecyclerBinding((BannerRecyclerView)rootView, bannerContainer, more, promotionTitle, titleBar);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
