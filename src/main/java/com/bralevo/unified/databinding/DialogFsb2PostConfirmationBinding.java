/*
 * Binds dialog_fsb2_post_confirmation into one text view and a nested buttons binding under a
 * LinearLayout root. The single-argument inflate delegates to the three-argument one, which
 * inflates without attaching, optionally adds the root to the parent, and calls bind. bind
 * resolves buttons_container first, builds its nested binding, and then resolves text.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for dialog_fsb2_post_confirmation: text and the included buttons.
 */
public final class DialogFsb2PostConfirmationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Built by ViewFsb2ButtonsBinding.bind from the buttons_container view, so its own views are
   * resolved when this binding is.
   */
  @NonNull
  public final ViewFsb2ButtonsBinding buttonsContainer;

  @NonNull
  public final TextView text;

  public DialogFsb2PostConfirmationBinding(@NonNull LinearLayout rootView, @NonNull ViewFsb2ButtonsBinding buttonsContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFsb2PostConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFsb2PostConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root itself; with a null parent, the root's
    // layout_ attributes are not turned into params.
    View root = inflater.inflate(R.layout.dialog_fsb2_post_confirmation, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static DialogFsb2PostConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttons_container;
      View buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }
      // Runs before text is looked up, so any exception from the included layout surfaces before a
      // missing text view would be reported.
      ViewFsb2ButtonsBinding binding_buttonsContainer = ViewFsb2ButtonsBinding.bind(buttonsContainer);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogFsb2PostConfirmationBinding((LinearLayout) rootView, binding_buttonsContainer, text);
    }
    // Only two ids can reach here: buttons_container or text, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
