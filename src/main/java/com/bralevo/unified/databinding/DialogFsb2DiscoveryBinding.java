/*
 * Wraps the inflated dialog_fsb2_discovery layout and exposes its eight named child views as final
 * fields under a LinearLayout root. Callers either inflate through one of the two inflate
 * overloads, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves each id below the root and stops at the first absent one. Once all are found, it casts
 * the root and hands everything to the constructor. Fields are assigned once, so an instance stays
 * tied to the view tree it was built from.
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

/**
 * Binding for dialog_fsb2_discovery: top panel, the list of bonus categories and the bottom close panel.
 */
public final class DialogFsb2DiscoveryBinding implements ViewBinding {
  /**
   * The layout root, and the object getRoot returns, typed as LinearLayout rather than plain View.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeImageview;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout freeSpinBottomPanel;

  @NonNull
  public final ImageView freeSpinImageview;

  @NonNull
  public final LinearLayout freeSpinTopPanel;

  @NonNull
  public final TextView freeSpinsText;

  @NonNull
  public final TextView noFreeSpinsText;

  /**
   * Stores the given views as they are, without checking them; only bind guarantees that each one
   * was actually found in the layout.
   */
  public DialogFsb2DiscoveryBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImageview, @NonNull TextView closeText, @NonNull LinearLayout contentLayout, @NonNull LinearLayout freeSpinBottomPanel, @NonNull ImageView freeSpinImageview, @NonNull LinearLayout freeSpinTopPanel, @NonNull TextView freeSpinsText, @NonNull TextView noFreeSpinsText) {
    this.rootView = rootView;
    this.closeImageview = closeImageview;
    this.closeText = closeText;
    this.contentLayout = contentLayout;
    this.freeSpinBottomPanel = freeSpinBottomPanel;
    this.freeSpinImageview = freeSpinImageview;
    this.freeSpinTopPanel = freeSpinTopPanel;
    this.freeSpinsText = freeSpinsText;
    this.noFreeSpinsText = noFreeSpinsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFsb2DiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFsb2DiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout_ attributes become params for it, but attach stays
    // false. Attaching, when asked, is done separately by addView, so bind always receives the
    // layout's own root; inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_fsb2_discovery, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static DialogFsb2DiscoveryBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // findChildViewById searches the root's children, not the root itself, and a null result
      // jumps out of the block. Example: if close_imageview is present but close_text is not, the
      // second check breaks with id set to close_text, and the remaining six views are never
      // looked up.
      id = R.id.close_imageview;
      ImageView closeImageview = ViewBindings.findChildViewById(rootView, id);
      if (closeImageview == null) {
        break missingId;
      }

      id = R.id.close_text;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.free_spin_bottom_panel;
      LinearLayout freeSpinBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinBottomPanel == null) {
        break missingId;
      }

      id = R.id.free_spin_imageview;
      ImageView freeSpinImageview = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinImageview == null) {
        break missingId;
      }

      id = R.id.free_spin_top_panel;
      LinearLayout freeSpinTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinTopPanel == null) {
        break missingId;
      }

      id = R.id.free_spins_text;
      TextView freeSpinsText = ViewBindings.findChildViewById(rootView, id);
      if (freeSpinsText == null) {
        break missingId;
      }

      id = R.id.no_free_spins_text;
      TextView noFreeSpinsText = ViewBindings.findChildViewById(rootView, id);
      if (noFreeSpinsText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new DialogFsb2DiscoveryBinding((LinearLayout) rootView, closeImageview, closeText, contentLayout, freeSpinBottomPanel, freeSpinImageview, freeSpinTopPanel, freeSpinsText, noFreeSpinsText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
