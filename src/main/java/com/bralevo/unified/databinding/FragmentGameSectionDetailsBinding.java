/*
 * Binds fragment_game_section_details, whose root is a FooterCoordinatorLayout holding an app bar,
 * a games RecyclerView and an included sort section. bind looks up the three children in turn and
 * wraps the sort section view in a ViewSortSectionBinding. It passes the root twice, once as
 * rootView and once as footerCoordinatorLayout, so those two fields refer to the same object.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.bralevo.unified.R;
import com.bralevo.unified.footer.FooterCoordinatorLayout;

/**
 * Binding for fragment_game_section_details. The root is the footer coordinator layout itself.
 */
public final class FragmentGameSectionDetailsBinding implements ViewBinding {
  @NonNull
  public final FooterCoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * bind fills this field with the root instead of a lookup, since findChildViewById only searches
   * below the root.
   */
  @NonNull
  public final FooterCoordinatorLayout footerCoordinatorLayout;

  @NonNull
  public final RecyclerView gamesList;

  /**
   * A nested binding built over the view with id sort_section.
   */
  @NonNull
  public final ViewSortSectionBinding sortSection;

  public FragmentGameSectionDetailsBinding(@NonNull FooterCoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull FooterCoordinatorLayout footerCoordinatorLayout, @NonNull RecyclerView gamesList, @NonNull ViewSortSectionBinding sortSection) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.footerCoordinatorLayout = footerCoordinatorLayout;
    this.gamesList = gamesList;
    this.sortSection = sortSection;
  }

  @Override
  @NonNull
  public FooterCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameSectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameSectionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; when attachToParent is set, addView
    // below attaches it.
    View root = inflater.inflate(R.layout.fragment_game_section_details, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order and throws naming the first one missing. */
  @NonNull
  public static FragmentGameSectionDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.games_list;
      RecyclerView gamesList = ViewBindings.findChildViewById(rootView, id);
      if (gamesList == null) {
        break missingId;
      }

      // sort_section is checked last, so its nested bind runs only after app_bar_layout and
      // games_list were found.
      id = R.id.sort_section;
      View sortSection = ViewBindings.findChildViewById(rootView, id);
      if (sortSection == null) {
        break missingId;
      }
      ViewSortSectionBinding binding_sortSection = ViewSortSectionBinding.bind(sortSection);

      // Both casts act on the same root, so rootView and footerCoordinatorLayout are always
      // identical, and a root of another class fails with ClassCastException.
      return new FragmentGameSectionDetailsBinding((FooterCoordinatorLayout) rootView, appBarLayout, (FooterCoordinatorLayout) rootView, gamesList, binding_sortSection);
    }
    // id names whichever of the three lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
