/*
 * Gives typed access to the activity_main layout, a RelativeLayout root with navigation, content,
 * popup, drawer, loading and messaging views. inflate creates the tree unattached, optionally adds
 * it to a parent, and passes the root to bind. bind resolves eleven required descendants one after
 * another. It builds the binding only when every lookup succeeds; otherwise it throws, naming the
 * first id that was not found. The root is exposed twice, as rootView and rootLayout.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.view.VerticalsLoadingView;

/**
 * Holds one final reference per required view, all resolved once in bind; the fields never change
 * after construction.
 */
public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;
   @NonNull
   public final FrameLayout bottomNavigationContainer;
   @NonNull
   public final FrameLayout bottomNavigationContainerOverlay;
   @NonNull
   public final FrameLayout container;
   @NonNull
   public final LinearLayout contentLayout;
   @NonNull
   public final Button debugButton;
   @NonNull
   public final DrawerLayout drawerLayout;
   @NonNull
   public final View foregroundShadow;
   @NonNull
   public final VerticalsLoadingView loadingFrame;
   @NonNull
   public final LinearLayout messagingContainer;
   @NonNull
   public final FrameLayout popupContainer;
   @NonNull
   public final ComposeView regulationPanelCompose;
   /**
    * This is the same object as rootView, because bind passes the cast root for both.
    */
   @NonNull
   public final RelativeLayout rootLayout;

   /**
    * Stores the references as given without checking them. The non-null guarantee comes from bind,
    * so callers who build a binding directly must supply every view themselves.
    */
   public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout bottomNavigationContainer, @NonNull FrameLayout bottomNavigationContainerOverlay, @NonNull FrameLayout container, @NonNull LinearLayout contentLayout, @NonNull Button debugButton, @NonNull DrawerLayout drawerLayout, @NonNull View foregroundShadow, @NonNull VerticalsLoadingView loadingFrame, @NonNull LinearLayout messagingContainer, @NonNull FrameLayout popupContainer, @NonNull ComposeView regulationPanelCompose, @NonNull RelativeLayout rootLayout) {
      this.rootView = rootView;
      this.bottomNavigationContainer = bottomNavigationContainer;
      this.bottomNavigationContainerOverlay = bottomNavigationContainerOverlay;
      this.container = container;
      this.contentLayout = contentLayout;
      this.debugButton = debugButton;
      this.drawerLayout = drawerLayout;
      this.foregroundShadow = foregroundShadow;
      this.loadingFrame = loadingFrame;
      this.messagingContainer = messagingContainer;
      this.popupContainer = popupContainer;
      this.regulationPanelCompose = regulationPanelCompose;
      this.rootLayout = rootLayout;
   }

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attach set to false so the root, not the parent, is returned; the manual
      // addView then needs a non-null parent whenever attachToParent is true.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      // Each step sets id before its lookup, so after a failed lookup id still names the view
      // being searched. For example, if the first four lookups succeed and debug_button is absent,
      // the chain exits with id equal to R.id.debug_button and the remaining six lookups never
      // run.
      int id = R.id.bottom_navigation_container;
      FrameLayout bottomNavigationContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationContainer != null) {
         id = R.id.bottom_navigation_container_overlay;
         FrameLayout bottomNavigationContainerOverlay = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
         if (bottomNavigationContainerOverlay != null) {
            id = R.id.container;
            FrameLayout container = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
               id = R.id.content_layout;
               LinearLayout contentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
               if (contentLayout != null) {
                  id = R.id.debug_button;
                  Button debugButton = (Button)ViewBindings.findChildViewById(rootView, id);
                  if (debugButton != null) {
                     id = R.id.drawerLayout;
                     DrawerLayout drawerLayout = (DrawerLayout)ViewBindings.findChildViewById(rootView, id);
                     if (drawerLayout != null) {
                        id = R.id.foreground_shadow;
                        // No cast here: any View type is accepted for the shadow.
                        View foregroundShadow = ViewBindings.findChildViewById(rootView, id);
                        if (foregroundShadow != null) {
                           id = R.id.loadingFrame;
                           // Cast to the app's custom loading view; a different view type under
                           // this id fails with a ClassCastException.
                           VerticalsLoadingView loadingFrame = (VerticalsLoadingView)ViewBindings.findChildViewById(rootView, id);
                           if (loadingFrame != null) {
                              id = R.id.messaging_container;
                              LinearLayout messagingContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                              if (messagingContainer != null) {
                                 id = R.id.popup_container;
                                 FrameLayout popupContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (popupContainer != null) {
                                    id = R.id.regulation_panel_compose;
                                    ComposeView regulationPanelCompose = (ComposeView)ViewBindings.findChildViewById(rootView, id);
                                    if (regulationPanelCompose != null) {
                                       // rootLayout and rootView are the same RelativeLayout; a
                                       // root of any other type fails the cast.
                                       RelativeLayout rootLayout = (RelativeLayout)rootView;
                                       return new ActivityMainBinding((RelativeLayout)rootView, bottomNavigationContainer, bottomNavigationContainerOverlay, container, contentLayout, debugButton, drawerLayout, foregroundShadow, loadingFrame, messagingContainer, popupContainer, regulationPanelCompose, rootLayout);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some lookup returned null; getResourceName turns the int id into its
      // full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
