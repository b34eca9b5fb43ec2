/*
 * Binds a LinearLayout root holding a current filter label, a LinearLayout sort container, a sort
 * image and a sort text. inflate() produces the root, unattached unless asked, and bind() resolves
 * all four views before casting the root. A missing view raises NullPointerException naming its
 * id, so a returned binding never has a null field.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bralevo.unified.R;

/**
 * Binding for view_sort_section, the sort button and current filter label included above a game list.
 */
public final class ViewSortSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView currentFilterTextView;

  @NonNull
  public final LinearLayout sortContainer;

  @NonNull
  public final ImageView sortImageView;

  @NonNull
  public final TextView sortTextView;

  public ViewSortSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView currentFilterTextView, @NonNull LinearLayout sortContainer, @NonNull ImageView sortImageView, @NonNull TextView sortTextView) {
    this.rootView = rootView;
    this.currentFilterTextView = currentFilterTextView;
    this.sortContainer = sortContainer;
    this.sortImageView = sortImageView;
    this.sortTextView = sortTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSortSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSortSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root while still
    // using parent, if given, to build its LayoutParams.
    View root = inflater.inflate(R.layout.view_sort_section, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static ViewSortSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_filter_text_view;
      TextView currentFilterTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterTextView == null) {
        break missingId;
      }

      // The lookup goes through findViewById on each child, which searches the whole subtree, so
      // views nested inside sort_container are found as well as the container itself.
      id = R.id.sort_container;
      LinearLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      id = R.id.sort_image_view;
      ImageView sortImageView = ViewBindings.findChildViewById(rootView, id);
      if (sortImageView == null) {
        break missingId;
      }

      id = R.id.sort_text_view;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      // Only a LinearLayout root passes this cast; any other root that has all four children ends
      // in ClassCastException rather than the missing-view message.
      return new ViewSortSectionBinding((LinearLayout) rootView, currentFilterTextView, sortContainer, sortImageView, sortTextView);
    }
    // Each failed lookup leaves its own id in id, so the message names the first absent view in
    // alphabetical order, current_filter_text_view before sort_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
