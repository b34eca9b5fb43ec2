/*
 * Builds and sizes one lobby game tile. The companion chooses one of four layouts from the
 * licensee's label setting and the style's hide-title flag, inflates it, and copies the tile type,
 * middle layer, three-dots menu style, column count, section and position onto the view. Attaching
 * refreshes the download state, starts the game-state flow job and loads the icon through Glide;
 * if an animated webp fails, the load is retried once with animation support off. Detaching ends
 * the jackpot subscription and the flow job, then recycles the view. onMeasure makes the icon
 * follow the type's aspect ratio and sets the jackpot strip's height.
 */
package com.bralevo.unified.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.decoration.section.horizontal.HorizontalGamesSectionChildItemDecoration
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.utils.GlideImageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class GameItemView2020 : BaseGameItemView {

    override var supportAnimation = true
    private var jackpotHeight: Int? = null

    companion object {
        fun initView(
            view: GameItemView2020,
            type: IGameItemView.Type,
            style: Style?,
            middleLayer: IMiddleLayer,
            columns: Float,
            sectionId: String?,
            gamePosition: Int?
        ): BaseGameItemView {
            view.type = type
            view.middleLayer = middleLayer
            // The three-dots menu style is read from the lobby's common styles and not from the
            // tile style passed in.
            view.dotsMenuStyle = middleLayer.lobbyRepository.commonStyles.requireConfigStyle("3_dots_menu")
            // This override also stores the jackpot height, which onMeasure reads later.
            view.applyStyle(style)
            view.apply {
                this.columns = columns
                this.sectionId = sectionId
                this.gamePosition = gamePosition
            }
            return view
        }

        fun newInstance(
            ctx: Context,
            parent: ViewGroup,
            type: IGameItemView.Type,
            style: Style?,
            middleLayer: IMiddleLayer,
            columns: Float,
            sectionId: String?,
            gamePosition: Int?
        ): BaseGameItemView {
            val showLabel = middleLayer.repository.configs.licenseeSettings.supportGamesLabels

            // For example, with labels enabled and a style that hides the title, the result is
            // view_game_item_default_2020_with_label_no_title; a null style always keeps the
            // title.
            val layoutRes = if (showLabel) {
                if (style?.isHideGameTitle == true) R.layout.view_game_item_default_2020_with_label_no_title
                else R.layout.view_game_item_default_2020_with_label

            } else {
                if (style?.isHideGameTitle == true) R.layout.view_game_item_default_2020_no_title
                else R.layout.view_game_item_default_2020
            }

            // The root of each of these layouts must be a GameItemView2020, or this cast throws.
            val v = LayoutInflater.from(ctx)
                .inflate(layoutRes, parent, false) as GameItemView2020

            return initView(v, type, style, middleLayer, columns, sectionId, gamePosition)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun applyStyle(style: Style?) {
        super.applyStyle(style)
        // The value is in dp and stays null when the style or the key is missing, so onMeasure
        // keeps its half-height default.
        jackpotHeight = style?.getStyleByKey("view:jackpot_background")?.phoneHeight
    }

    fun loadIcon(info: LobbyGameInfo, uri: Uri) {
        val cornerRadius = style?.cornerRadius ?: 0
        // The placeholder background stays visible while loading and is hidden only when an image
        // arrives.
        iconBackground?.also {
            it.visibility = View.VISIBLE
        }
        GlideImageProvider.ImageLoaderBuilder
            .forView(icon).apply {
            priority(priority = Priority.IMMEDIATE)
            path(uri)
            listener = object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    iconBackground?.also {
                        it.visibility = View.GONE
                    }
                    // Returning false lets Glide put the drawable into the icon as usual.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // animated webp failed to load: retry without animation support
                    if (uri.toString().endsWith("webp") && isFirstResource) {
                        // The flag is cleared before the retry is posted, and the retry happens
                        // only when the failed request was the first one for a webp path.
                        supportAnimation = false
                        CoroutineScope(Dispatchers.Main).launch {
                            // The tile may be detached or rebound to another game before the
                            // coroutine runs, so the retry runs only if it still shows the same
                            // game.
                            if (isAttachedToWindow && gameInfo == info) {
                                loadIcon(info, getIconByType(info))
                            }
                        }
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target.
                        return true
                    }
                    return false
                }
            }
            // The style's corner radius is in dp and is converted to pixels here; it is 0 when
            // there is no style.
            radius = AndroidUtils.dpToPixels(context, cornerRadius)
        }.build()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findParent(this)
        val data = gameInfo
        onDownloadStateChanged(gameState)
        startGameStateFlowJob()
        // Download state and the state flow are restored before the icon load starts, because
        // detaching cancelled them.
        loadIcon(data, getIconByType(gameInfo))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeFromJackpotEvents()
        cancelGameStateFlowJob()
        // Recycling comes last, after the subscriptions are ended.
        recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //corrections for game items width on horizontal section sizes
        val parentView = parentRecyclerView
        var isHorizontal = false
        // A tile counts as horizontal only when its RecyclerView has a
        // HorizontalGamesSectionChildItemDecoration.
        if (parentView != null && parentView.itemDecorationCount != 0) {
            // Look for an instance of HorizontalGamesSectionChildItemDecoration
            for (i in 0 until parentView.itemDecorationCount) {
                val decoration = parentView.getItemDecorationAt(i)
                if (decoration is HorizontalGamesSectionChildItemDecoration) {
                    isHorizontal = true
                    break
                }
            }
        }
        val imageWidth = if (isHorizontal) {
            // In a horizontal section, an icon that is not measured yet (0) or that differs from
            // columnWidth is forced to columnWidth.
            if (icon.measuredWidth == 0 || icon.measuredWidth != columnWidth) {
                columnWidth
            } else {
                icon.measuredWidth
            }
        } else {
            icon.measuredWidth
        }
        // For example, a width of 300 with a ratio of 1.5 gives a height of 200.
        val imageHeight = (imageWidth / type.ratio()).toInt()

        var lp = icon.layoutParams as ViewGroup.MarginLayoutParams

        lp.apply {
            width = imageWidth
            height = imageHeight
        }
        icon.layoutParams = lp

        if (isHorizontal) {
            // Horizontal tiles also set their own width to match the image.
            layoutParams?.apply {
                width = imageWidth
            }
        }
        lp = jackpotView?.layoutParams as ViewGroup.MarginLayoutParams
        // By default the jackpot strip is half the image height, so 200 gives 100; a positive
        // styled height in dp replaces this.
        lp.height = imageHeight / 2
        jackpotHeight?.apply {
            if (this > 0) {
                lp.height = AndroidUtils.dpToPixels(context, this)
            }
        }
        jackpotView?.layoutParams = lp

        // A second measure pass is needed so the children use the layout params changed above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
