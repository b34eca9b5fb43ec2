/*
 * A game tile view that sizes itself from a column width and a column ratio, keeps its download
 * state on screen in step with a game-state flow, and loads its icon. newInstance picks a layout
 * from the tile type and style, inflates it, and sets type, middle layer, dots-menu style, style,
 * columns and section id. When the view is attached it starts collecting the flow and loading the
 * icon. When it is detached it calls the unsubscribe methods and recycle. onMeasure turns
 * columnWidth, columns and sectionId into layout params for the item and its children.
 */
package com.bralevo.unified.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bralevo.game.StateChangedEvent
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.utils.GlideImageProvider

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

open class GameItemView : BaseGameItemView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes) {}

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findParent(this)
        val gameInfo = gameInfo
        // The current state is shown once before collecting, so the tile is correct before the
        // flow's first emission.
        onDownloadStateChanged(gameState)
        // flowOn(Dispatchers.IO) moves only the upstream emission off the collector's context;
        // onEach runs in uiScope. The trailing catch swallows upstream errors, which ends the
        // collection silently.
        middleLayer.gameLayer.getGameStateFlow()
            .flowOn(Dispatchers.IO)
            .onEach { event: StateChangedEvent ->
                try {
                    // The event itself is ignored, and each emission re-reads gameState.
                    onDownloadStateChanged(gameState)
                } catch (e: Throwable) {
                    // a failing update must not end the subscription
                }
            }
            .onCompletion { e ->
            }.catch { e ->
            }.launchIn(uiScope)
        val style = style
        // Without a style the radius is 0, so the icon loads unrounded; the value is in dp and is
        // converted to pixels below.
        val cornerRadius = style?.cornerRadius ?: 0
        iconBackground?.visibility = VISIBLE
        GlideImageProvider.ImageLoaderBuilder
            .forView(icon)
            .priority(Priority.IMMEDIATE)
            .path(getIconByType(gameInfo))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The placeholder background is hidden only on success and stays visible after
                    // a failed load. Returning false lets Glide still deliver the resource to the
                    // target.
                    iconBackground?.visibility = GONE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .radius(
                AndroidUtils.dpToPixels(
                    context,
                    cornerRadius
                )
            )
            .build()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        unsubscribeFromGameDownloading()
        unsubscribeFromJackpotEvents()
        recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes from columnWidth, and the incoming measure specs are ignored.
        val w = columnWidth
        val lp = layoutParams as MarginLayoutParams
        lp.width = w
        // isHideGameTitle == true treats null as showing the title, but a null style throws here.
        var titleHeight = if (style!!.isHideGameTitle == true) 0 else
            context.resources.getDimension(R.dimen.game_item_view_title_height).toInt()
        if (title != null && title!!.maxLines == 1) {
            // A single-line title gets half the dimension, e.g. 40 px becomes 20 px.
            titleHeight /= 2
        }
        // m is the height-to-width ratio. 30x10 tiles are a third as tall as wide; other types use
        // columns over the default count. For example, columns 3 over a default of 2 gives m 1.5,
        // so a 200 px wide tile is 300 px plus the title height.
        val m = if (type == IGameItemView.Type.TILE_30x10) 1 / 3f else {
            columns / getDefaultColumnsCount(context, sectionId)
        }
        lp.height = (m * w).roundToInt() + titleHeight

        // remeasure inner icon view
        iconContainer!!.layoutParams.width = (type.weight * w).toInt()
        iconContainer!!.layoutParams.height = LayoutParams.WRAP_CONTENT
        val layoutParamsIcon = icon.layoutParams as MarginLayoutParams
        // The icon width is the weighted width minus the icon's own horizontal margins, e.g.
        // weight 1, w 200 and margins 8 + 8 give 184, with a height of m × 184.
        layoutParamsIcon.width = (type.weight * w).toInt() - (layoutParamsIcon.leftMargin + layoutParamsIcon.rightMargin)
        layoutParamsIcon.height = (m * layoutParamsIcon.width).roundToInt()

        // measure title
        if (style!!.isHideGameTitle != true) {
            val layoutParamsTitle = title!!.layoutParams as MarginLayoutParams
            layoutParamsTitle.height = titleHeight
            // The item's and the title's horizontal margins are both subtracted from the column
            // width.
            layoutParamsTitle.width = w - (lp.rightMargin + lp.leftMargin + layoutParamsTitle.leftMargin + layoutParamsTitle.rightMargin)

            // leave room for the dots menu next to the title
            if (dotsMenu != null) {
                title!!.layoutParams.width = title!!.layoutParams.width - dotsMenu!!.layoutParams.width
            }
        }
        // The computed sizes go in as UNSPECIFIED specs. The ripple is then matched to the
        // measured size, and all children are remeasured with AT_MOST.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.UNSPECIFIED)
        )

        // remeasure ripple view
        rippleView!!.layoutParams.width = measuredWidth
        rippleView!!.layoutParams.height = measuredHeight
        measureChildren(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST)
        )


        // stretch the parent if it is shorter than this item
        val parent = parentView
        // The parent only grows to fit this item and is never shrunk here.
        if (parent != null && parent.measuredHeight < measuredHeight) {
            parent.layoutParams.height = measuredHeight
        }
    }

    companion object {

        fun getDefaultColumnsCount(context: Context): Float {
            // toFloat throws NumberFormatException if the resource text is not a number.
            return context.resources.getString(R.string.opened_category_horizontal_scroll_small_columns)
                .toFloat()
        }

        fun getDefaultColumnsCount(context: Context, sectionId: String?): Float {
            // these section layouts take their column count from a separate resource
            return if (sectionId == "grid_game:grid_layout_5" || sectionId == "grid_game:grid_layout_3_with_ratio") {
                context.resources.getString(R.string.open_category_layout_5).toFloat()
            } else {
                getDefaultColumnsCount(context)
            }
        }

        /**
         * The columns default uses the one-argument count, so with the default section id m works
         * out to 1, a square icon area.
         */
        @JvmOverloads
        fun newInstance(
            ctx: Context,
            parent: ViewGroup,
            type: IGameItemView.Type,
            style: Style,
            middleLayer: IMiddleLayer,
            columns: Float = getDefaultColumnsCount(ctx),
            sectionId: String = "grid_game:grid_layout_3"
        ): BaseGameItemView {
            val res = when (type) {
                // 10x10, 15x10 and 15x20 share one layout set, and a rounded, titleless 30x10 tile
                // reuses the default rounded layout.
                IGameItemView.Type.TILE_10x10, IGameItemView.Type.TILE_15x10, IGameItemView.Type.TILE_15x20 -> {
                    if (style.isHideGameTitle == true) {
                        if (style.isRoundedCorners == true) {
                            R.layout.view_game_item_default_no_title_rounded
                        } else {
                            R.layout.view_game_item_default_no_title
                        }
                    } else {
                        R.layout.view_game_item_default
                    }
                }

                IGameItemView.Type.TILE_30x10 -> {
                    if (style.isHideGameTitle == true) {
                        if (style.isRoundedCorners == true) {
                            R.layout.view_game_item_default_no_title_rounded
                        } else {
                            R.layout.view_game_item_tile_30x10_no_title
                        }
                    } else {
                        R.layout.view_game_item_tile_30x10
                    }
                }
            }
            val item = LayoutInflater.from(ctx).inflate(
                res,
                parent,
                false
            ) as GameItemView
            item.type = type
            item.middleLayer = middleLayer
            item.dotsMenuStyle = middleLayer.lobbyRepository.commonStyles.requireConfigStyle("3_dots_menu")
            // onMeasure dereferences style with !!, so style must be non-null before the first
            // measure pass.
            item.applyStyle(style)
            item.columns = columns
            item.sectionId = sectionId
            return item
        }
    }
}
