/*
 * Wraps fragment_bingo_lobby_next_gen, whose FrameLayout root holds a single WebView. Inflation
 * and binding follow the same path as the other bindings: inflate without attaching, add the root
 * to the parent if asked, then look up web_view and throw with its resource name if it is absent.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for fragment_bingo_lobby_next_gen: the bingo lobby web view.
 */
public final class FragmentBingoLobbyNextGenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found among the root's descendants; the root itself is not checked for the web_view id.
   */
  @NonNull
  public final WebView webView;

  public FragmentBingoLobbyNextGenBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBingoLobbyNextGenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBingoLobbyNextGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bingo_lobby_next_gen, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      // The root already carries layout params generated from parent during inflation, so addView
      // uses those.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static FragmentBingoLobbyNextGenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when web_view exists; the cast fails with ClassCastException for a
      // non-FrameLayout root.
      return new FragmentBingoLobbyNextGenBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
