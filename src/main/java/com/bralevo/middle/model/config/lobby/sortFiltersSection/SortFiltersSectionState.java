package com.bralevo.middle.model.config.lobby.sortFiltersSection;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * The category checked in the sort-filters section of the lobby.
 */
public interface SortFiltersSectionState {
    @NotNull
    StateFlow<String> getCategoryCheckedStateFlow();

    void updateCategoryCheckedStateFlow(@NotNull String category);

    /** Back to the initial state, before any category was chosen. */
    void resetTag();

    boolean noCategorySelected();
}
