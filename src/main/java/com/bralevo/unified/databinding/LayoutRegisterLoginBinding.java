/*
 * Binds the layout_register_login layout: a LinearLayout root with a login button and a register
 * button, each inside a FrameLayout click container. Both inflate overloads end in bind, which
 * resolves the four children by id in a fixed order and returns a binding only when all of them
 * exist. loginRegister and rootView both refer to the root. The fields and lookup order match
 * LayoutLoginRegisterBinding, and only the inflated layout resource differs.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class LayoutRegisterLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final FrameLayout btnLoginClickContainer;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final FrameLayout btnRegisterClickContainer;

  @NonNull
  public final LinearLayout loginRegister;

  /**
   * All six arguments are stored as given. In a binding made by bind, rootView and loginRegister
   * are the same view.
   */
  public LayoutRegisterLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLogin, @NonNull FrameLayout btnLoginClickContainer,
      @NonNull AppCompatButton btnRegister, @NonNull FrameLayout btnRegisterClickContainer,
      @NonNull LinearLayout loginRegister) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginClickContainer = btnLoginClickContainer;
    this.btnRegister = btnRegister;
    this.btnRegisterClickContainer = btnRegisterClickContainer;
    this.loginRegister = loginRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegisterLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRegisterLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the root is returned unattached and left to the caller to add.
    // When it is true, the addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_register_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRegisterLoginBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // Each failed lookup breaks with id set to that view's id. For example, a missing
    // btn_login_click_container stops after one successful lookup, and that id is the one
    // reported.
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_click_container;
      FrameLayout btnLoginClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginClickContainer == null) {
        break missingId;
      }

      id = R.id.btn_register;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_register_click_container;
      FrameLayout btnRegisterClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterClickContainer == null) {
        break missingId;
      }

      // The root serves as its own loginRegister view. It is cast here because the lookups above
      // search only its descendants.
      LinearLayout loginRegister = (LinearLayout) rootView;

      return new LayoutRegisterLoginBinding((LinearLayout) rootView, btnLogin,
          btnLoginClickContainer, btnRegister, btnRegisterClickContainer, loginRegister);
    }
    // Builds the message from the resource name of the last id tried, which is the one found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
