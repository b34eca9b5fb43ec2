/*
 * Gives typed access to the two buttons of a LinearLayout button row. The inflate() overloads
 * build the row, add it to a parent only when asked, and pass its root to bind(). bind() also
 * works on a row that an including layout has already inflated, provided the view given is that
 * row's LinearLayout root.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for view_fsb2_buttons, the negative and positive buttons included by the FSB2 dialogs.
 */
public final class ViewFsb2ButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button fsb2NegativeButton;

  @NonNull
  public final Button fsb2PositiveButton;

  public ViewFsb2ButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button fsb2NegativeButton, @NonNull Button fsb2PositiveButton) {
    this.rootView = rootView;
    this.fsb2NegativeButton = fsb2NegativeButton;
    this.fsb2PositiveButton = fsb2PositiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFsb2ButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFsb2ButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the row itself; parent still supplies
    // LayoutParams built from the row's XML layout attributes, which addView below then keeps.
    View root = inflater.inflate(R.layout.view_fsb2_buttons, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ViewFsb2ButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The negative button is looked up first, so if both buttons are missing the message names
      // fsb2_negative_button.
      id = R.id.fsb2_negative_button;
      Button fsb2NegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (fsb2NegativeButton == null) {
        break missingId;
      }

      id = R.id.fsb2_positive_button;
      Button fsb2PositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (fsb2PositiveButton == null) {
        break missingId;
      }

      // The cast applies to the view handed in, so getRoot() returns exactly that view, and a view
      // that is not a LinearLayout throws ClassCastException here after both buttons were found.
      return new ViewFsb2ButtonsBinding((LinearLayout) rootView, fsb2NegativeButton, fsb2PositiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
