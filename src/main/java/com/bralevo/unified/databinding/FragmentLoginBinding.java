/*
 * Holds typed, final references to the views of the fragment_login layout: the root RelativeLayout
 * plus 23 child views, among them the username and password fields, the login, join and
 * forgot-password buttons, the fit-to-play and remember-me rows and the loading view. Callers
 * either use an inflate method, which creates the layout and hands its root to bind, or pass an
 * already inflated root to bind themselves. bind looks up every required id in a fixed order and
 * builds the object only when all are found. Otherwise it throws, naming the first id that was not
 * found.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.bralevo.unified.R;
import com.bralevo.unified.footer.FooterBarLayout;
import com.bralevo.unified.header.HeaderViewImpl;
import com.bralevo.unified.view.LoadingView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The view bind was given, cast to RelativeLayout; getRoot hands back this same instance every
   * time.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnForgotPassword;

  @NonNull
  public final AppCompatButton btnJoinNow;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final FooterBarLayout footer;

  @NonNull
  public final HeaderViewImpl headerView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgFitToPlay;

  @NonNull
  public final ImageView imgRememberMe;

  @NonNull
  public final LinearLayout layoutFitToPlay;

  @NonNull
  public final LoadingView loginLoadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatEditText passwordField;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final View screenBackground;

  @NonNull
  public final TextView txtFitToPayError;

  @NonNull
  public final TextView txtFitToPlay;

  @NonNull
  public final TextView txtLoginError;

  @NonNull
  public final TextView txtPassword;

  @NonNull
  public final TextView txtRememberMe;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final AppCompatEditText usernameField;

  public FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnForgotPassword, @NonNull AppCompatButton btnJoinNow,
      @NonNull AppCompatButton btnLogin, @NonNull LinearLayout controlsContainer,
      @NonNull FooterBarLayout footer, @NonNull HeaderViewImpl headerView,
      @NonNull ImageView imgClose, @NonNull ImageView imgFitToPlay, @NonNull ImageView imgRememberMe,
      @NonNull LinearLayout layoutFitToPlay, @NonNull LoadingView loginLoadingView,
      @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatEditText passwordField,
      @NonNull TextInputLayout passwordLayout, @NonNull View screenBackground,
      @NonNull TextView txtFitToPayError, @NonNull TextView txtFitToPlay,
      @NonNull TextView txtLoginError, @NonNull TextView txtPassword,
      @NonNull TextView txtRememberMe, @NonNull TextView txtTitle, @NonNull TextView txtUsername,
      @NonNull AppCompatEditText usernameField) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnJoinNow = btnJoinNow;
    this.btnLogin = btnLogin;
    this.controlsContainer = controlsContainer;
    this.footer = footer;
    this.headerView = headerView;
    this.imgClose = imgClose;
    this.imgFitToPlay = imgFitToPlay;
    this.imgRememberMe = imgRememberMe;
    this.layoutFitToPlay = layoutFitToPlay;
    this.loginLoadingView = loginLoadingView;
    this.nestedScrollView = nestedScrollView;
    this.passwordField = passwordField;
    this.passwordLayout = passwordLayout;
    this.screenBackground = screenBackground;
    this.txtFitToPayError = txtFitToPayError;
    this.txtFitToPlay = txtFitToPlay;
    this.txtLoginError = txtLoginError;
    this.txtPassword = txtPassword;
    this.txtRememberMe = txtRememberMe;
    this.txtTitle = txtTitle;
    this.txtUsername = txtUsername;
    this.usernameField = usernameField;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast to use the
   * root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout params for the root, so the root's own layout
   * attributes are not applied until some container adds it.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent still supplies layout params for the
    // root, the add happens explicitly below, and the returned View is the new root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it; a
    // null parent makes this throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the root is already inside the parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Also works for a layout inflated elsewhere. rootView must be a RelativeLayout or the final
   * cast throws ClassCastException. Each id is searched among its descendants through
   * ViewBindings.findChildViewById.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup, so after a break it names the failed view. Example: if
    // btn_join_now is absent, btn_forgot_password has already passed, the block stops there and
    // the message names btn_join_now. Later ids are never checked, so only one missing view is
    // reported per call.
    missingId: {
      id = R.id.btn_forgot_password;
      AppCompatButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_join_now;
      AppCompatButton btnJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinNow == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.controls_container;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      FooterBarLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header_view;
      HeaderViewImpl headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_fit_to_play;
      ImageView imgFitToPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgFitToPlay == null) {
        break missingId;
      }

      id = R.id.img_remember_me;
      ImageView imgRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (imgRememberMe == null) {
        break missingId;
      }

      id = R.id.layout_fit_to_play;
      LinearLayout layoutFitToPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutFitToPlay == null) {
        break missingId;
      }

      id = R.id.login_loading_view;
      LoadingView loginLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (loginLoadingView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.password_field;
      AppCompatEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.screen_background;
      View screenBackground = ViewBindings.findChildViewById(rootView, id);
      if (screenBackground == null) {
        break missingId;
      }

      id = R.id.txt_fit_to_pay_error;
      TextView txtFitToPayError = ViewBindings.findChildViewById(rootView, id);
      if (txtFitToPayError == null) {
        break missingId;
      }

      id = R.id.txt_fit_to_play;
      TextView txtFitToPlay = ViewBindings.findChildViewById(rootView, id);
      if (txtFitToPlay == null) {
        break missingId;
      }

      id = R.id.txt_login_error;
      TextView txtLoginError = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginError == null) {
        break missingId;
      }

      id = R.id.txt_password;
      TextView txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_remember_me;
      TextView txtRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (txtRememberMe == null) {
        break missingId;
      }

      // This id is camel case while its neighbours are snake case, and it must match the layout's
      // spelling exactly.
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_username;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      id = R.id.username_field;
      AppCompatEditText usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views, which is what lets every field be marked
      // @NonNull.
      return new FragmentLoginBinding((RelativeLayout) rootView, btnForgotPassword, btnJoinNow,
          btnLogin, controlsContainer, footer, headerView, imgClose, imgFitToPlay, imgRememberMe,
          layoutFitToPlay, loginLoadingView, nestedScrollView, passwordField, passwordLayout,
          screenBackground, txtFitToPayError, txtFitToPlay, txtLoginError, txtPassword,
          txtRememberMe, txtTitle, txtUsername, usernameField);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a mismatch between this class and the layout
    // fails at bind time, not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
