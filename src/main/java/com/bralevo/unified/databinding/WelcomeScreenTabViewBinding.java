/*
 * Wraps a tab layout whose root is a WelcomeScreenTabView and whose only bound child is a TextView
 * under the platform id text1. inflate loads the layout and optionally attaches it. bind then
 * looks up that child and casts the root, throwing if the child is absent.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.main.welcome.WelcomeScreenTabView;

public final class WelcomeScreenTabViewBinding implements ViewBinding {
  @NonNull
  public final WelcomeScreenTabView rootView;

  @NonNull
  public final TextView text1;

  public WelcomeScreenTabViewBinding(@NonNull WelcomeScreenTabView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public WelcomeScreenTabView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeScreenTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeScreenTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens through addView, so bind receives
    // the inflated root.
    View root = inflater.inflate(R.layout.welcome_screen_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeScreenTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id comes from the platform's android.R, not the app's R, so the TextView must be given
      // @android:id/text1 in the layout to be found.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the bound root to be a WelcomeScreenTabView, and any other root type
      // throws ClassCastException.
      return new WelcomeScreenTabViewBinding((WelcomeScreenTabView) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
