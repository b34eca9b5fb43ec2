/*
 * Gives the edit-and-show-messages dialog typed access to its title, message and message type
 * inputs and to its send and close buttons. inflate creates the tree from the layout and passes it
 * to bind. bind looks the five views up one after another and builds the binding around the
 * LinearLayout root only when every one of them is present.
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
import com.google.android.material.textfield.TextInputLayout;
import com.bralevo.unified.R;

/**
 * Binding for dialog_edit_and_show_messages, the debug dialog that sends a typed message.
 */
public final class DialogEditAndShowMessagesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  /**
   * This is the TextInputLayout wrapper; the typed text lives in the edit text inside it.
   */
  @NonNull
  public final TextInputLayout messageTextField;

  @NonNull
  public final TextInputLayout messageTypeMenu;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextInputLayout titleTextField;

  public DialogEditAndShowMessagesBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull TextInputLayout messageTextField, @NonNull TextInputLayout messageTypeMenu, @NonNull Button sendButton, @NonNull TextInputLayout titleTextField) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.messageTextField = messageTextField;
    this.messageTypeMenu = messageTypeMenu;
    this.sendButton = sendButton;
    this.titleTextField = titleTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAndShowMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAndShowMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate from adding the root. The root is added below only on
    // request, after the parent has supplied layout params.
    View root = inflater.inflate(R.layout.dialog_edit_and_show_messages, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static DialogEditAndShowMessagesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the code after the block reads the id of the missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message_text_field;
      TextInputLayout messageTextField = ViewBindings.findChildViewById(rootView, id);
      if (messageTextField == null) {
        break missingId;
      }

      id = R.id.message_type_menu;
      TextInputLayout messageTypeMenu = ViewBindings.findChildViewById(rootView, id);
      if (messageTypeMenu == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_text_field;
      TextInputLayout titleTextField = ViewBindings.findChildViewById(rootView, id);
      if (titleTextField == null) {
        break missingId;
      }

      // Reached only with all five views present; a root that is not a LinearLayout fails the
      // cast.
      return new DialogEditAndShowMessagesBinding((LinearLayout) rootView, closeButton, messageTextField, messageTypeMenu, sendButton, titleTextField);
    }
    // The message carries the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
