/*
 * Binds a section layout with a LinearLayout root holding a RecyclerView and two text views. The
 * inflate() overloads create the root, attach it to a parent only when asked, and delegate to
 * bind(). bind() looks up the three children and returns a binding whose fields are all non-null.
 * A missing child raises NullPointerException carrying that child's resource name.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for view_horizontal_games_section: title, view-all link and the horizontal game list.
 */
public final class ViewHorizontalGamesSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView viewAllTextView;

  public ViewHorizontalGamesSectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView, @NonNull TextView viewAllTextView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
    this.viewAllTextView = viewAllTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHorizontalGamesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHorizontalGamesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached, so the view passed to bind() is the section's own root; a
    // non-null parent still lets the root's XML size attributes become that parent's LayoutParams.
    View root = inflater.inflate(R.layout.view_horizontal_games_section, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ViewHorizontalGamesSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recycler_view comes first in the alphabetical lookup order, so a root with none of the
      // three children is reported as missing recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_all_text_view;
      TextView viewAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewAllTextView == null) {
        break missingId;
      }

      return new ViewHorizontalGamesSectionBinding((LinearLayout) rootView, recyclerView, titleTextView, viewAllTextView);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
