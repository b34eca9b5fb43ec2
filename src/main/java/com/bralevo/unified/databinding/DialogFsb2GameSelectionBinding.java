/*
 * Holds typed references to the dialog_fsb2_game_selection layout: a text view, a flexbox of game
 * tiles, a load-more button and a nested ViewFsb2ButtonsBinding for the buttons container. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each child, builds
 * the nested binding from the container view as soon as that view is found, and throws naming the
 * first missing id.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.unified.R;

/**
 * Binding for dialog_fsb2_game_selection: text, game tiles, load-more and the included buttons.
 */
public final class DialogFsb2GameSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A child binding rather than a view; it is built from the view found under buttons_container.
   */
  @NonNull
  public final ViewFsb2ButtonsBinding buttonsContainer;

  @NonNull
  public final FlexboxLayout gameTilesFlexbox;

  @NonNull
  public final Button loadMore;

  @NonNull
  public final TextView text;

  public DialogFsb2GameSelectionBinding(@NonNull LinearLayout rootView, @NonNull ViewFsb2ButtonsBinding buttonsContainer, @NonNull FlexboxLayout gameTilesFlexbox, @NonNull Button loadMore, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.gameTilesFlexbox = gameTilesFlexbox;
    this.loadMore = loadMore;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFsb2GameSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFsb2GameSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root even when a parent is given;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_fsb2_game_selection, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static DialogFsb2GameSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttons_container;
      View buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }
      // The container must be found before the nested bind runs. Anything that nested bind throws
      // propagates at once, before game_tiles_flexbox and the later ids are checked.
      ViewFsb2ButtonsBinding binding_buttonsContainer = ViewFsb2ButtonsBinding.bind(buttonsContainer);

      id = R.id.game_tiles_flexbox;
      FlexboxLayout gameTilesFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (gameTilesFlexbox == null) {
        break missingId;
      }

      id = R.id.load_more;
      Button loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogFsb2GameSelectionBinding((LinearLayout) rootView, binding_buttonsContainer, gameTilesFlexbox, loadMore, text);
    }
    // id still holds the failed lookup. For example, it is R.id.load_more when only the button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
