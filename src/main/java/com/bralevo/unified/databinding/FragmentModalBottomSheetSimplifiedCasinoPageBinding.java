/*
 * Binds the fragment_modal_bottom_sheet_simplified_casino_page layout: a LinearLayoutCompat root
 * with a close button, grabber view, title text and a RecyclerView gameList. It uses the same
 * close_button, grabber_view and title_text_view ids as the game bottom sheet binding, but has no
 * back button or fragment container. bind checks the four child ids in order and builds the object
 * only when all are found.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class FragmentModalBottomSheetSimplifiedCasinoPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Found by id only. No adapter or layout manager is set here, so the caller must attach them
   * before the list shows items.
   */
  @NonNull
  public final RecyclerView gameList;

  @NonNull
  public final View grabberView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public FragmentModalBottomSheetSimplifiedCasinoPageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView closeButton, @NonNull RecyclerView gameList,
      @NonNull View grabberView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gameList = gameList;
    this.grabberView = grabberView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModalBottomSheetSimplifiedCasinoPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModalBottomSheetSimplifiedCasinoPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent used only for layout params. A true attachToParent with a
    // null parent throws at addView below.
    View root = inflater.inflate(R.layout.fragment_modal_bottom_sheet_simplified_casino_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModalBottomSheetSimplifiedCasinoPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // On a break, id holds the first absent view. Example: if game_list is missing, close_button
    // has already passed, the message names game_list, and grabber_view and title_text_view are
    // never checked.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.game_list;
      RecyclerView gameList = ViewBindings.findChildViewById(rootView, id);
      if (gameList == null) {
        break missingId;
      }

      id = R.id.grabber_view;
      View grabberView = ViewBindings.findChildViewById(rootView, id);
      if (grabberView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayoutCompat.
      return new FragmentModalBottomSheetSimplifiedCasinoPageBinding((LinearLayoutCompat) rootView,
          closeButton, gameList, grabberView, titleTextView);
    }
    // getResourceName converts the failed numeric id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
