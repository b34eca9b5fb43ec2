/*
 * Gathers the nine child views of a settings row, including text, icons, a switch, a divider and a
 * container, under a LinearLayout root so callers can reach them without repeated lookups.
 * Inflating goes through inflate, which optionally adds the root to a parent and then calls bind.
 * bind checks each id in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws a NullPointerException carrying the resource name of the first one missing.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;

public final class SettingsItemViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowNext;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout settingsItemContainer;

  @NonNull
  public final ImageView settingsItemIcon;

  @NonNull
  public final TextView settingsItemSubtext;

  @NonNull
  public final TextView settingsItemText;

  @NonNull
  public final SwitchCompat switcher;

  @NonNull
  public final ImageView viewBadge;

  /**
   * Stores the given references without checking them. Only bind guarantees that each one was
   * actually found under the root.
   */
  public SettingsItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowNext,
      @NonNull TextView description, @NonNull View divider,
      @NonNull FrameLayout settingsItemContainer, @NonNull ImageView settingsItemIcon,
      @NonNull TextView settingsItemSubtext, @NonNull TextView settingsItemText,
      @NonNull SwitchCompat switcher, @NonNull ImageView viewBadge) {
    this.rootView = rootView;
    this.arrowNext = arrowNext;
    this.description = description;
    this.divider = divider;
    this.settingsItemContainer = settingsItemContainer;
    this.settingsItemIcon = settingsItemIcon;
    this.settingsItemSubtext = settingsItemSubtext;
    this.settingsItemText = settingsItemText;
    this.switcher = switcher;
    this.viewBadge = viewBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the returned root has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it while
    // still returning the inflated root itself.
    View root = inflater.inflate(R.layout.settings_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Nine lookups share one exit. Whichever id fails first is left in id, and the lookups after
    // it never run.
    missingId: {
      id = R.id.arrow_next;
      ImageView arrowNext = ViewBindings.findChildViewById(rootView, id);
      if (arrowNext == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as plain View, so any view carrying this id satisfies it. For the typed
      // lookups, a view with the right id but another class fails with ClassCastException at the
      // assignment rather than with the missing-id message.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settings_item_container;
      FrameLayout settingsItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemContainer == null) {
        break missingId;
      }

      id = R.id.settings_item_icon;
      ImageView settingsItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemIcon == null) {
        break missingId;
      }

      id = R.id.settings_item_subtext;
      TextView settingsItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemSubtext == null) {
        break missingId;
      }

      id = R.id.settings_item_text;
      TextView settingsItemText = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemText == null) {
        break missingId;
      }

      id = R.id.switcher;
      // The view with this id must be a SwitchCompat or a subclass; a plain platform Switch would
      // fail the implicit cast here.
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.view_badge;
      ImageView viewBadge = ViewBindings.findChildViewById(rootView, id);
      // For example, if only view_badge is absent, the eight earlier lookups succeed and this
      // break reports view_badge.
      if (viewBadge == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all nine
      // children were found.
      return new SettingsItemViewBinding((LinearLayout) rootView, arrowNext, description, divider,
          settingsItemContainer, settingsItemIcon, settingsItemSubtext, settingsItemText, switcher,
          viewBadge);
    }
    // This point is reached only through a break. getResourceName turns the stored id into its
    // full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
