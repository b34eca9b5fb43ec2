/*
 * Wraps dialog_validation_by_2fa_token under a FrameLayout root, exposing two buttons, a
 * LinearLayout container, the code EditText and five text views for title, message, error, resend
 * link and resend timer. The inflate overloads inflate the layout without attaching, add it to the
 * parent if asked, and call bind. bind resolves the nine ids in alphabetical field order and
 * throws on the first absent one. Only after all nine are found is the root cast and the instance
 * built.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for dialog_validation_by_2fa_token: the code field, resend link and timer, error text and buttons.
 */
public final class DialogValidationBy2faTokenBinding implements ViewBinding {
  /**
   * The root is a FrameLayout here, unlike the LinearLayout roots of the fsb2 dialogs; bind casts
   * to this type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtResendCode;

  @NonNull
  public final TextView txtResendCodeTimer;

  @NonNull
  public final TextView txtTitle;

  /**
   * Arguments follow the field order. Several share the type TextView, so swapping two of them
   * compiles without error; keep the call in bind in step with this order.
   */
  public DialogValidationBy2faTokenBinding(@NonNull FrameLayout rootView, @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull LinearLayout container, @NonNull EditText editCode, @NonNull TextView txtError, @NonNull TextView txtMessage, @NonNull TextView txtResendCode, @NonNull TextView txtResendCodeTimer, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.container = container;
    this.editCode = editCode;
    this.txtError = txtError;
    this.txtMessage = txtMessage;
    this.txtResendCode = txtResendCode;
    this.txtResendCodeTimer = txtResendCodeTimer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValidationBy2faTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValidationBy2faTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root and not the parent; addView below
    // does the attaching instead.
    View root = inflater.inflate(R.layout.dialog_validation_by_2fa_token, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static DialogValidationBy2faTokenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with the two buttons. If none of the views are present, the message names
      // btn_negative, because the first break fires there.
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_code;
      // findChildViewById returns a generic type, so assigning it to EditText inserts a cast. A
      // view with this id that is not an EditText fails with ClassCastException here, not with the
      // missing-view message.
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_resend_code;
      TextView txtResendCode = ViewBindings.findChildViewById(rootView, id);
      if (txtResendCode == null) {
        break missingId;
      }

      id = R.id.txt_resend_code_timer;
      TextView txtResendCodeTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtResendCodeTimer == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast fails with ClassCastException for a
      // non-FrameLayout root.
      return new DialogValidationBy2faTokenBinding((FrameLayout) rootView, btnNegative, btnPositive, container, editCode, txtError, txtMessage, txtResendCode, txtResendCodeTimer, txtTitle);
    }
    // Converts the failed id to its resource name, such as the one for txt_resend_code_timer when
    // that is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
