/*
 * Chooses item offsets according to the type of each child view in a RecyclerView. Banners and
 * banner recyclers get side padding plus doubled row spacing. A RectangleContainer computes its
 * own rect and can pass horizontal padding on to a sort-filter holder. Game items are handed to a
 * lazily created DeprecatedBaseGameItemViewDecoration built from the same style, RecyclerView and
 * rowSpaceBottom. All other views get the default offsets.
 */
package com.bralevo.unified.main.decoration.deprecated

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.MarginsStyle
import com.bralevo.unified.main.sorting.ExtendedSortFiltersSection
import com.bralevo.unified.utils.RectangleContainer
import com.bralevo.unified.view.BaseGameItemView
import com.bralevo.unified.view.bannerrecycler.BannerRecyclerView
import com.bralevo.unified.view.bannerview.BannerView

/**
 * ToDo: Don't use this class, it not so clear as could be. Create special
 * decoration class(es) for your special view(s).
 */
@Deprecated("Use separate decorator for each type of view or view holder you need.")
class DeprecatedGeneralItemDecoration(
    style: MarginsStyle?,
    recyclerView: RecyclerView,
    private val rowSpaceBottom: Int? = null
) : DeprecatedItemDecoration(style, recyclerView, rowSpaceBottom) {

    /**
     * The delegate is created the first time a game item is measured and is then reused for every
     * later game item.
     */
    private val deprecatedBaseGameItemViewDecoration by lazy {
        DeprecatedBaseGameItemViewDecoration(
            style,
            recyclerView,
            rowSpaceBottom
        )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val holder = parent.getChildViewHolder(view)

        when (view) {
            is BannerView -> {
                // A banner gets twice the row space above it and twice rowSpaceBottom below it.
                // When rowSpaceBottom is null, the bottom offset is 0.
                val rowSpaceTop = rowSpace * 2

                outRect.set(
                    horizontalPadding,
                    rowSpaceTop,
                    horizontalPadding,
                    (rowSpaceBottom ?: 0) * 2
                )
            }
            is BannerRecyclerView -> {
                outRect.set(
                    horizontalPadding,
                    rowSpace * 2,
                    horizontalPadding,
                    0
                )
            }
            is RectangleContainer -> {
                // The container derives its rect from column space, row space and its adapter
                // position. For an ExtendedSortFiltersSection holder, horizontalPadding is also
                // passed on as inner padding.
                outRect.set(view.getOutRect(columnSpace, rowSpace, position))
                (holder as? ExtendedSortFiltersSection.ExtendedSortFiltersSectionViewHolder)
                    ?.setInnerPadding(horizontalPadding)
            }
            is BaseGameItemView -> {
                // The delegate does its own section lookup and column math for this view.
                deprecatedBaseGameItemViewDecoration.getItemOffsets(outRect, view, parent, state)
            }
            else -> {
                // Views of unlisted types get the default offsets.
                outRect.set(defaultItemOutRect)
            }
        }
    }
}
