/*
 * Binds layout_user_state_control. Its LinearLayout root contains the loggedInControls and
 * loggedOutControls containers, a balance button container, a deposit button, and account buttons
 * for the logged-in and logged-out states, each with a FrameLayout click container. bind resolves
 * all eight children by id, in field order, before it builds the binding, so both state containers
 * are always present in one instance. This class sets no visibility on either one. A missing child
 * ends in a NullPointerException naming it, and a root that is not a LinearLayout fails at the
 * cast.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.header.badged.AccountButtonView;
import com.bralevo.unified.header.balance.BalanceButtonContainer;
import com.bralevo.unified.view.CustomButtonWithImageView;

public final class LayoutUserStateControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BalanceButtonContainer balanceButtonContainer;

  @NonNull
  public final CustomButtonWithImageView btnDeposit;

  /**
   * Typed as AccountButtonView. The logged-out account button is a CustomButtonWithImageView
   * instead.
   */
  @NonNull
  public final AccountButtonView btnMyAccountLoggedIn;

  @NonNull
  public final FrameLayout btnMyAccountLoggedInClickContainer;

  @NonNull
  public final CustomButtonWithImageView btnMyAccountLoggedOut;

  @NonNull
  public final FrameLayout btnMyAccountLoggedOutClickContainer;

  @NonNull
  public final LinearLayout loggedInControls;

  @NonNull
  public final LinearLayout loggedOutControls;

  /**
   * Stores the views without checks. bind is the path that verifies each one exists.
   */
  public LayoutUserStateControlBinding(@NonNull LinearLayout rootView,
      @NonNull BalanceButtonContainer balanceButtonContainer,
      @NonNull CustomButtonWithImageView btnDeposit,
      @NonNull AccountButtonView btnMyAccountLoggedIn,
      @NonNull FrameLayout btnMyAccountLoggedInClickContainer,
      @NonNull CustomButtonWithImageView btnMyAccountLoggedOut,
      @NonNull FrameLayout btnMyAccountLoggedOutClickContainer,
      @NonNull LinearLayout loggedInControls, @NonNull LinearLayout loggedOutControls) {
    this.rootView = rootView;
    this.balanceButtonContainer = balanceButtonContainer;
    this.btnDeposit = btnDeposit;
    this.btnMyAccountLoggedIn = btnMyAccountLoggedIn;
    this.btnMyAccountLoggedInClickContainer = btnMyAccountLoggedInClickContainer;
    this.btnMyAccountLoggedOut = btnMyAccountLoggedOut;
    this.btnMyAccountLoggedOutClickContainer = btnMyAccountLoggedOutClickContainer;
    this.loggedInControls = loggedInControls;
    this.loggedOutControls = loggedOutControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserStateControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserStateControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout parameters, but inflate does not attach the root. The
    // addView below does that and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_user_state_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserStateControlBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // The eight lookups run in this order and stop at the first null. For example, if
    // btn_my_account_logged_out is absent, the four lookups before it succeed, id holds
    // R.id.btn_my_account_logged_out, and the three after it are skipped.
    missingId: {
      id = R.id.balance_button_container;
      BalanceButtonContainer balanceButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceButtonContainer == null) {
        break missingId;
      }

      id = R.id.btn_deposit;
      CustomButtonWithImageView btnDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDeposit == null) {
        break missingId;
      }

      id = R.id.btn_my_account_logged_in;
      AccountButtonView btnMyAccountLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAccountLoggedIn == null) {
        break missingId;
      }

      id = R.id.btn_my_account_logged_in_click_container;
      FrameLayout btnMyAccountLoggedInClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAccountLoggedInClickContainer == null) {
        break missingId;
      }

      id = R.id.btn_my_account_logged_out;
      CustomButtonWithImageView btnMyAccountLoggedOut = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAccountLoggedOut == null) {
        break missingId;
      }

      id = R.id.btn_my_account_logged_out_click_container;
      FrameLayout btnMyAccountLoggedOutClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAccountLoggedOutClickContainer == null) {
        break missingId;
      }

      id = R.id.logged_in_controls;
      LinearLayout loggedInControls = ViewBindings.findChildViewById(rootView, id);
      if (loggedInControls == null) {
        break missingId;
      }

      id = R.id.logged_out_controls;
      LinearLayout loggedOutControls = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutControls == null) {
        break missingId;
      }

      // Runs only when all eight children are found. rootView must be a LinearLayout for this
      // cast.
      return new LayoutUserStateControlBinding((LinearLayout) rootView, balanceButtonContainer,
          btnDeposit, btnMyAccountLoggedIn, btnMyAccountLoggedInClickContainer, btnMyAccountLoggedOut,
          btnMyAccountLoggedOutClickContainer, loggedInControls, loggedOutControls);
    }
    // Turns id into its resource name, so in the case above the message ends in
    // id/btn_my_account_logged_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
