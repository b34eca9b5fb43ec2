/*
 * Wraps the inflated full_sort_filters_section_categories_is_shown layout and keeps typed
 * references to its four image buttons, three LinearLayoutCompat containers and its horizontal
 * scroll view. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all eight are found. The root
 * must be a StickyContainerView because bind casts it, and a missing child ends in a
 * NullPointerException that names its resource.
 */
package com.bralevo.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevo.unified.R;
import com.bralevo.unified.main.sorting.StickyContainerView;
import com.bralevo.unified.view.CustomButtonWithImageView;
import com.bralevo.unified.view.CustomHorizontalScrollView;

public final class FullSortFiltersSectionCategoriesIsShownBinding implements ViewBinding {
  /**
   * This is the same object bind received, typed as StickyContainerView so getRoot returns that
   * type without a cast.
   */
  @NonNull
  public final StickyContainerView rootView;

  @NonNull
  public final CustomButtonWithImageView buttonFavorites;

  @NonNull
  public final CustomButtonWithImageView buttonFilter;

  @NonNull
  public final CustomButtonWithImageView buttonMyGames;

  @NonNull
  public final CustomButtonWithImageView buttonSearch;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final LinearLayoutCompat filterCategoriesContainer;

  @NonNull
  public final CustomHorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayoutCompat scrollContent;

  /**
   * Stores the views as given. Only bind checks that each one exists.
   */
  public FullSortFiltersSectionCategoriesIsShownBinding(@NonNull StickyContainerView rootView,
      @NonNull CustomButtonWithImageView buttonFavorites,
      @NonNull CustomButtonWithImageView buttonFilter,
      @NonNull CustomButtonWithImageView buttonMyGames,
      @NonNull CustomButtonWithImageView buttonSearch,
      @NonNull LinearLayoutCompat contentLayout,
      @NonNull LinearLayoutCompat filterCategoriesContainer,
      @NonNull CustomHorizontalScrollView horizontalScrollView,
      @NonNull LinearLayoutCompat scrollContent) {
    this.rootView = rootView;
    this.buttonFavorites = buttonFavorites;
    this.buttonFilter = buttonFilter;
    this.buttonMyGames = buttonMyGames;
    this.buttonSearch = buttonSearch;
    this.contentLayout = contentLayout;
    this.filterCategoriesContainer = filterCategoriesContainer;
    this.horizontalScrollView = horizontalScrollView;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public StickyContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FullSortFiltersSectionCategoriesIsShownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullSortFiltersSectionCategoriesIsShownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout parameters are built for it. false makes inflate
    // return the layout's own root instead of parent, and the addView below does the attaching.
    // That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.full_sort_filters_section_categories_is_shown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullSortFiltersSectionCategoriesIsShownBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // id is set before each lookup, so after a break it holds the id that came back null. For
    // example, if button_filter is absent, the second check breaks with id equal to
    // R.id.button_filter, and the six lookups after it never run.
    missingId: {
      id = R.id.button_favorites;
      CustomButtonWithImageView buttonFavorites = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorites == null) {
        break missingId;
      }

      id = R.id.button_filter;
      CustomButtonWithImageView buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_my_games;
      CustomButtonWithImageView buttonMyGames = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyGames == null) {
        break missingId;
      }

      id = R.id.button_search;
      CustomButtonWithImageView buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.filter_categories_container;
      LinearLayoutCompat filterCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      CustomHorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      LinearLayoutCompat scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeed. The cast throws ClassCastException if the layout
      // root is not a StickyContainerView.
      return new FullSortFiltersSectionCategoriesIsShownBinding((StickyContainerView) rootView,
          buttonFavorites, buttonFilter, buttonMyGames, buttonSearch, contentLayout,
          filterCategoriesContainer, horizontalScrollView, scrollContent);
    }
    // getResourceName gives a package:type/entry string, so in the case above the message ends in
    // id/button_filter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
