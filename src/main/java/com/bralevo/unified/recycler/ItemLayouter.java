package com.bralevo.unified.recycler;

import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for section-specific item layouter classes. Layouters are used to apply section specific layout parameters to item views during view binding.
 *
 * @param <Layout> the type of RecycleView LayoutManager adapter works with
 */
@StabilityInferred(parameters = 1)
public abstract class ItemLayouter<Layout extends RecyclerView.LayoutManager> {
    public static final int $stable = 0;
    /**
     * May be null. It is final, so each layouter stays tied to the manager it was built with, and
     * subclasses must handle the null case in layoutItem.
     */
    @Nullable
    public final Layout layoutManager;

    /**
     * Constructor
     *
     * @param layoutManager RecyclerView layout manager current section belongs to.
     */
    public ItemLayouter(@Nullable Layout layoutManager) {
        // Stored as given. A null manager is accepted here and not checked.
        this.layoutManager = layoutManager;
    }

    /**
     * @return RecyclerView layout manager current section belongs to.
     */
    @Nullable
    public final Layout getLayoutManager() {
        return layoutManager;
    }

    /**
     * This method used by the adapter during view binding and can be used by clients to reassign layout parameters of view item depending on section, specified item belongs to and can also
     * contain any additional desired information related to view item via it's layout params.
     *
     * @param section section item belongs to
     * @param view    view holder's item view
     */
    public abstract void layoutItem(@NotNull Section<?> section, @NotNull View view);
}
