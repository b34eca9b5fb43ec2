package com.bralevo.unified.recycler.stickyheaders;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bralevo.unified.recycler.stickyheaders.exposed.StickyHeaderHandler;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class TopSnappedStickyGridLayoutManager extends StickyGridLayoutManager {
    public static final int $stable = 0;

    /**
     * Default constructor for TopSnappedStickyGridLayoutManager.
     *
     * @param context           the current context
     * @param spanCount         number of columns or rows in grid depending on orientation
     * @param stickyHeaderHandler the callback used to notify clients about header state changes
     */
    public TopSnappedStickyGridLayoutManager(@Nullable Context context, int spanCount, @Nullable StickyHeaderHandler stickyHeaderHandler) {
        super(context, spanCount, stickyHeaderHandler);
    }

    /**
     * Always scrolls with offset 0, so the target item is placed at the start edge of the list,
     * under the sticky header area.
     */
    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /**
     * The trailing int is ignored. This constructor behaves the same as the three-argument one.
     */
    public TopSnappedStickyGridLayoutManager(Context context, int spanCount, StickyHeaderHandler stickyHeaderHandler, int i) {
        super(context, spanCount, stickyHeaderHandler);
    }
}
