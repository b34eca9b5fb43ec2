/*
 * Gives the game-details pager screen typed references to its views, so they are looked up only
 * once. inflate builds the view tree and hands it to bind, which finds the six child views by id
 * and either returns a binding or throws. The constructor only stores what it is given, and
 * getRoot returns the FrameLayout that bind cast the root to.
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
import com.google.android.material.card.MaterialCardView;
import com.bralevo.unified.R;
import com.bralevo.unified.view.InterceptTouchRecyclerView;

/**
 * Binding for activity_pager_game_details: the pager of game cards with its counter, popup and messaging containers.
 */
public final class ActivityPagerGameDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCardView counterCardView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final Button debugButton;

  @NonNull
  public final LinearLayout messagingContainer;

  @NonNull
  public final FrameLayout popupContainer;

  @NonNull
  public final InterceptTouchRecyclerView recyclerView;

  /**
   * Stores the views without checking them, so a caller using the constructor directly must pass
   * views from the same tree.
   */
  public ActivityPagerGameDetailsBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView counterCardView, @NonNull TextView counterTextView, @NonNull Button debugButton, @NonNull LinearLayout messagingContainer, @NonNull FrameLayout popupContainer, @NonNull InterceptTouchRecyclerView recyclerView) {
    this.rootView = rootView;
    this.counterCardView = counterCardView;
    this.counterTextView = counterTextView;
    this.debugButton = debugButton;
    this.messagingContainer = messagingContainer;
    this.popupContainer = popupContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagerGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagerGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. The root is added by hand below, and only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_pager_game_details, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ActivityPagerGameDetailsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.counter_card_view;
      // findChildViewById searches the descendants of the root, not the root itself.
      MaterialCardView counterCardView = ViewBindings.findChildViewById(rootView, id);
      if (counterCardView == null) {
        break missingId;
      }

      id = R.id.counter_text_view;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.debug_button;
      Button debugButton = ViewBindings.findChildViewById(rootView, id);
      if (debugButton == null) {
        break missingId;
      }

      id = R.id.messaging_container;
      LinearLayout messagingContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagingContainer == null) {
        break missingId;
      }

      id = R.id.popup_container;
      FrameLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      InterceptTouchRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All six views were found. The root is cast to FrameLayout, so a layout whose root is
      // another type throws ClassCastException here.
      return new ActivityPagerGameDetailsBinding((FrameLayout) rootView, counterCardView, counterTextView, debugButton, messagingContainer, popupContainer, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
