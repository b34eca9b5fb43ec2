package com.bralevo.unified.gamemanagement.manual;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Query-only view of a selection. Nothing here adds or removes items.
 */
public interface SelectionManager<T> {

    /**
     * Returns whether the given item is selected.
     *
     * @return whether the given item is selected
     */
    boolean isSelected(T chip);

    /**
     * Returns a list of the currently selected items.
     *
     * @return a list of the currently selected items
     */
    @NotNull List<T> getSelection();
}
