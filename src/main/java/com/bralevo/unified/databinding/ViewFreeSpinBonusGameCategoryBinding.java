/*
 * Holds typed references to the views of the free spin bonus category layout after they have been
 * merged into a container the caller supplies. inflate() adds the layout's views directly to that
 * parent, then calls bind() on the parent. As a result, the binding's root is the caller's
 * container, not a view from the layout. bind() either finds every required child and returns a
 * binding with all twelve fields filled, or throws.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.unified.R;

/**
 * Binding for view_free_spin_bonus_game_category, a merge layout: an expandable free spin bonus with its game tiles.
 */
public final class ViewFreeSpinBonusGameCategoryBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView arrowImageview;

  @NonNull
  public final LinearLayout categoryContent;

  @NonNull
  public final LinearLayout categoryHead;

  @NonNull
  public final TextView expireDateText;

  @NonNull
  public final TextView expireDateValue;

  @NonNull
  public final ImageView freeSpinImageview;

  @NonNull
  public final TextView freeSpinsText;

  @NonNull
  public final FlexboxLayout gameTilesFlexbox;

  @NonNull
  public final Button loadMore;

  @NonNull
  public final TextView pendingBonusText;

  @NonNull
  public final TextView pendingBonusValue;

  @NonNull
  public final View separator;

  /**
   * Stores the given views as they are, with no null or type checks; bind() is the path that
   * guarantees each one was found.
   */
  public ViewFreeSpinBonusGameCategoryBinding(@NonNull View rootView, @NonNull ImageView arrowImageview, @NonNull LinearLayout categoryContent, @NonNull LinearLayout categoryHead, @NonNull TextView expireDateText, @NonNull TextView expireDateValue, @NonNull ImageView freeSpinImageview, @NonNull TextView freeSpinsText, @NonNull FlexboxLayout gameTilesFlexbox, @NonNull Button loadMore, @NonNull TextView pendingBonusText, @NonNull TextView pendingBonusValue, @NonNull View separator) {
    this.rootView = rootView;
    this.arrowImageview = arrowImageview;
    this.categoryContent = categoryContent;
    this.categoryHead = categoryHead;
    this.expireDateText = expireDateText;
    this.expireDateValue = expireDateValue;
    this.freeSpinImageview = freeSpinImageview;
    this.freeSpinsText = freeSpinsText;
    this.gameTilesFlexbox = gameTilesFlexbox;
    this.loadMore = loadMore;
    this.pendingBonusText = pendingBonusText;
    this.pendingBonusValue = pendingBonusValue;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A merge layout: its views are added straight into parent, which becomes the root. */
  @NonNull
  public static ViewFreeSpinBonusGameCategoryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Merge content cannot be inflated without a parent, so a null parent is rejected here with an
    // exception naming the parameter, instead of failing inside LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge root requires; afterwards the
    // layout's views are direct children of parent, next to any children it already had.
    inflater.inflate(R.layout.view_free_spin_bonus_game_category, parent);
    // bind() searches parent's children in order, so if parent already holds views with the same
    // ids from an earlier inflation, those earlier views are the ones found and bound.
    return bind(parent);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ViewFreeSpinBonusGameCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id being
    // looked up; reaching the return inside means all twelve views were found.
    missingId: {
      // Ids are checked in alphabetical order of their names, so if category_head and separator
      // are both missing, the message names category_head.
      id = R.id.arrow_imageview;
      // findChildViewById searches inside rootView's children, never rootView itself, and returns
      // null for a root that is not a ViewGroup, so such a root fails on this first lookup.
      ImageView arrowImageview = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageview == null) {
        break missingId;
      }

      id = R.id.category_content;
      LinearLayout categoryContent = ViewBindings.findChildViewById(rootView, id);
      if (categoryContent == null) {
        break missingId;
      }

      id = R.id.category_head;
      LinearLayout categoryHead = ViewBindings.findChildViewById(rootView, id);
      if (categoryHead == null) {
        break missingId;
      }

      id = R.id.expire_date_text;
      TextView expireDateText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateText == null) {
        break missingId;
      }

      id = R.id.expire_date_value;
      TextView expireDateValue = ViewBindings.findChildViewById(rootView, id);
      if (expireDateValue == null) {
        break missingId;
      }

      id = R.id.free_spin_imageview;
      ImageView freeSpinImageview = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinImageview == null) {
        break missingId;
      }

      id = R.id.free_spins_text;
      TextView freeSpinsText = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinsText == null) {
        break missingId;
      }

      id = R.id.game_tiles_flexbox;
      FlexboxLayout gameTilesFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (gameTilesFlexbox == null) {
        break missingId;
      }

      id = R.id.load_more;
      Button loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.pending_bonus_text;
      TextView pendingBonusText = ViewBindings.findChildViewById(rootView, id);
      if (pendingBonusText == null) {
        break missingId;
      }

      id = R.id.pending_bonus_value;
      TextView pendingBonusValue = ViewBindings.findChildViewById(rootView, id);
      if (pendingBonusValue == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ViewFreeSpinBonusGameCategoryBinding(rootView, arrowImageview, categoryContent, categoryHead, expireDateText, expireDateValue, freeSpinImageview, freeSpinsText, gameTilesFlexbox, loadMore, pendingBonusText, pendingBonusValue, separator);
    }
    // getResourceName gives the full package:type/entry name, ending in id/category_head when that
    // view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
