package com.bralevo.unified.recycler.sticky;

import android.os.Parcelable;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses decide where each section's Parcelable lives. putSectionState accepts null, but
 * getSectionState must never return null, so a position with no stored state still needs a
 * non-null Parcelable.
 */
@StabilityInferred(parameters = 2)
public abstract class StickyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int $stable = 0;

    public StickyAdapter() {}

    /**
     * Saves adapter section states. Client should save parcelable which contains current section state, session-level or section reference should be used depending on component using
     * state (session-independent vs session dependent, like base game).
     * @param position section's adapter position
     * @param parcelable parcelable with section state (session-level or section reference)
     */
    public abstract void putSectionState(int position, @Nullable Parcelable parcelable);

    /**
     * Main purpose of method is: saving sections/headers state and adjusting state depending on section binding and recycling. Client must not modify section (or header) adapter position
     * to ensure proper state handling.
     *
     * @param position section (header) adapter position
     * @return Parcelable that is associated with section (or header).
     */
    @NotNull
    public abstract Parcelable getSectionState(int position);

    /**
     * The int is ignored. This constructor behaves the same as the no-argument one.
     */
    public StickyAdapter(int i) {}
}
