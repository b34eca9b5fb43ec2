/*
 * Shows lobby game categories as horizontal rows in a sectioned list, each with a styled title, an
 * optional "view all" link and its own horizontal RecyclerView holding one games section. The
 * outer section inflates one holder per row, and bindItem picks the real or placeholder branch by
 * the data's subtype, building a fresh inner adapter and layout manager on every bind. Placeholder
 * rows run a shimmer animator on the title, which the holder keeps so a later bind can stop it.
 * Scroll positions of the inner lists go into one Bundle owned by the section and shared by all
 * its holders, keyed by row id. Real rows flagged dynamic also send an impressions analytics
 * event.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameIconType
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.ViewHorizontalGamesSectionBinding
import com.bralevo.unified.main.decoration.section.horizontal.HorizontalGamesSectionChildItemDecoration
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.fixedcolumns.PlaceholderGamesSection
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.InvisibleItemLayouter
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.utils.addItemDecorationIfNotPresent
import com.bralevo.unified.utils.extentions.applyStyle
import org.json.JSONArray
import org.json.JSONObject

/**
 * headerStyle styles the title and link, gameItemStyle goes to the inner sections, and
 * onViewAllClicked only ever receives real, non-placeholder row data.
 */
class HorizontalGamesSection(
    context: Context,
    private val middleLayer: IMiddleLayer,
    private val listener: IGameItemView.ICallback,
    private val headerStyle: Style,
    private val gameItemStyle: Style,
    private val onViewAllClicked: (data: HorizontalGamesSectionData) -> Unit
) : ArraySection<BaseHorizontalGamesSectionData, HorizontalGamesSection.HorizontalGamesViewHolder>(context) {

    /**
     * Shared by every holder of this section: each writes its inner list state under its own item
     * id, so rows with different ids keep separate entries in the same Bundle.
     */
    private val bundleState: Bundle = Bundle()

    override fun createViewHolder(parent: ViewGroup): HorizontalGamesViewHolder = HorizontalGamesViewHolder(
        ViewHorizontalGamesSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
    )

    inner class HorizontalGamesViewHolder(private val binding: ViewHorizontalGamesSectionBinding) :
        ViewHolderWithData<BaseHorizontalGamesSectionData>(binding.rootView) {

        private var animator: ValueAnimator? = null
        // These getters re-read resources and config on every access rather than caching.
        private val tabletListColumnCount: Float
            get() = binding.rootView.resources.getFloat(R.dimen.horizontal_home_list_view_columns_tablet)

        // Square icons from the licensee game list config use the square resource; any other icon
        // type uses the rectangle one.
        private val phoneListColumnCount: Float
            get() = binding.rootView.resources.getFloat(
                if (middleLayer.repository.configs.licenseeSettings.gameListConfig.gameIconType == GameIconType.SQUARE)
                    R.dimen.horizontal_home_list_view_columns_square
                else
                    R.dimen.horizontal_home_list_view_columns_rectangle
            )

        // Decided per access with AndroidUtils.isTablet on the section's context, and passed to
        // the inner section's setColumnsCount.
        private val listColumnCount: Float
            get() = if (AndroidUtils.isTablet(context))
                tabletListColumnCount
            else phoneListColumnCount

        private val tabletIconType: IGameItemView.Type
            get() = IGameItemView.Type.toGameItemViewType(middleLayer.repository.configs.licenseeSettings.gameListConfig)

        private val phoneIconType: IGameItemView.Type
            get() = IGameItemView.Type.toGameItemViewType(middleLayer.repository.configs.licenseeSettings.gameListConfig)

        // Given to both GamesSection and PlaceholderGamesSection when a row is bound.
        private val iconType: IGameItemView.Type
            get() = if (AndroidUtils.isTablet(context)) tabletIconType else phoneIconType

        init {
            // Uses the "label:text_selected" sub-style when the header style has one, else the
            // whole header style.
            binding.titleTextView.applyStyle(headerStyle.getStyleByKey("label:text_selected") ?: headerStyle)

            headerStyle.getStyleByKey("button:view_all_button")?.let {
                binding.viewAllTextView.applyStyle(it)
            }
            // init runs once per holder, so a link hidden here stays hidden for every later bind.
            if (headerStyle.getStyleByKey("button:view_all_button") == null) {
                binding.viewAllTextView.visibility = View.GONE
            }
        }

        override fun bindItem(data: BaseHorizontalGamesSectionData, position: Int) {
            // Null when there are no section rules or no entry matches the row id; the title and
            // limit below then fall back.
            val lobbyCategoryContent =
                middleLayer.repository.configs.filters.gameSectionsRules?.orderedContent?.firstOrNull { it.id == data.id }
            when (data) {
                is HorizontalGamesSectionData -> {
                    // A recycled holder may still run a placeholder shimmer, which would keep
                    // replacing the title's shader.
                    binding.titleTextView.stopShimmer()
                    // A text set on the header style takes priority over the category's localized
                    // text.
                    val title = headerStyle.text ?: I18N.get(lobbyCategoryContent?.text)
                    // Zero means no limit, including when no category entry is found.
                    val maxDisplayedGames = lobbyCategoryContent?.limitDisplayedGames ?: 0
                    binding.titleTextView.text = title
                    // The count is the full list size, not the shown size: 14 games with a limit
                    // of 10 still reads 14.
                    binding.viewAllTextView.text =
                        I18N.get("LOBBY_GAME_SECTION_VIEW_ALL").replace("{0}", data.games.size.toString())
                    binding.viewAllTextView.setOnClickListener {
                        onViewAllClicked(data)
                    }
                    // No header is passed, so the inner adapter holds only the games section added
                    // below.
                    val headerAdapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
                    val sectionedGamesAdapter = GamesSection(
                        context,
                        middleLayer,
                        listener,
                        gameItemStyle,
                        "",
                        iconType
                    )
                    sectionedGamesAdapter.gameItemType = IGameItemView.ViewType.NEW_2020
                    sectionedGamesAdapter.setColumnsCount(listColumnCount)
                    sectionedGamesAdapter.setSectionId(data.id)
                    // With a limit of 10 and 14 games only the first 10 are shown; with a limit of
                    // 0, or 8 games, all are shown.
                    if (maxDisplayedGames > 0 && data.games.size > maxDisplayedGames) {
                        sectionedGamesAdapter.setData(data.games.take(maxDisplayedGames))
                    } else {
                        sectionedGamesAdapter.setData(data.games)
                    }
                    headerAdapter.addSection(sectionedGamesAdapter, false)
                    with(binding.recyclerView) {
                        adapter = headerAdapter
                        // A new layout manager starts at the first item; saved scroll only returns
                        // if onRestoreInstanceState runs after this bind.
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                    // Runs on every bind of a real row, and passes the full game list, including
                    // games cut by the display limit.
                    if (middleLayer.dynamicContentManager.isDynamic(data.id)) {
                        sendEvent(data.id, data.games)
                    }
                }

                is PlaceholderHorizontalGamesSectionData -> {
                    // Falls back to the category id when the localized placeholder text is blank.
                    val title = I18N.get(lobbyCategoryContent?.placeholderText).ifBlank { lobbyCategoryContent?.id }
                    binding.titleTextView.text = title
                    val gradient =
                        middleLayer.lobbyRepository.styles.get("label:loading_placeholder_text") ?: headerStyle
                    gradient.gradient_complexGradient?.colorsColors_?.orderedContent?.let {
                        binding.titleTextView.setShimmerAnimation(it)
                    }

                    val headerAdapter = SectionableRecyclerAdapter(InvisibleItemLayouter(), null)
                    val sectionedGamesAdapter =
                        PlaceholderGamesSection(context, middleLayer, gameItemStyle, "", iconType)
                    sectionedGamesAdapter.setColumnsCount(listColumnCount)
                    // Placeholder rows show every item given, with no display limit.
                    sectionedGamesAdapter.setData(data.games)
                    headerAdapter.addSection(sectionedGamesAdapter, false)
                    with(binding.recyclerView) {
                        adapter = headerAdapter
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    }
                }
            }
        }

        // Indents the title at the start and the link at the end by the same amount, and spaces
        // the inner list's tiles through a decoration.
        fun setInnerPadding(padding: Int) {
            with(binding) {
                titleTextView.setPaddingRelative(
                    padding,
                    titleTextView.paddingTop,
                    titleTextView.paddingEnd,
                    titleTextView.paddingBottom
                )
                viewAllTextView.setPaddingRelative(
                    viewAllTextView.paddingStart,
                    viewAllTextView.paddingTop,
                    padding,
                    viewAllTextView.paddingBottom
                )

                recyclerView.addItemDecorationIfNotPresent(HorizontalGamesSectionChildItemDecoration(padding))
            }
        }

        // Sweeps a gradient across the text repeatedly, once the view has been laid out
        private fun TextView.setShimmerAnimation(colors: List<String>) {
            // Posting waits for layout so width is measured; the width is read once, so a later
            // resize keeps the old sweep.
            this.post {
                stopShimmer()
                // For a 300px title the gradient's left edge moves from -300 to 300 over 2400 ms,
                // so the band enters at the left and leaves at the right, then repeats.
                val shimmerSpeed = 2400L
                val textWidth = this.width.toFloat()

                val animator = ValueAnimator.ofFloat(-textWidth, textWidth).apply {
                    duration = shimmerSpeed
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { animation ->
                        val startX = animation.animatedValue as Float
                        // Without positions the colours are spread evenly across the gradient.
                        // Color.parseColor throws on any string it cannot parse.
                        val shader = LinearGradient(
                            startX, 0f, startX + textWidth, 0f,
                            colors.map { color -> Color.parseColor(color) }.toIntArray(),
                            null,
                            Shader.TileMode.CLAMP
                        )
                        this@setShimmerAnimation.paint.shader = shader
                        this@setShimmerAnimation.invalidate()
                    }
                }
                animator.start()
                // Kept so the next bind can stop this animator.
                this@HorizontalGamesViewHolder.animator = animator
            }
        }

        // Listeners are removed before cancel so no further update sets a shader; clearing the
        // shader restores the normal text colour.
        private fun TextView.stopShimmer() {
            animator?.run {
                removeAllUpdateListeners()
                cancel()
            }
            animator = null
            paint.shader = null
            invalidate()
        }

        // Returns the section-wide Bundle itself, holding entries from every row saved so far.
        override fun onSaveInstanceState(): Parcelable {
            with(bundleState) {
                putParcelable(item?.id, binding.recyclerView.layoutManager?.onSaveInstanceState())
            }
            return bundleState
        }

        override fun onRestoreInstanceState(state: Parcelable?) {
            // Any state that is not a Bundle is ignored and the inner list keeps its current
            // position.
            val bundle = state as? Bundle
            if (bundle != null) {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(bundle.getParcelable(item?.id))
            }
        }

        // Gives a JSON array with one object per game, each holding only an "id" key, in list
        // order.
        private fun createGamesJsonArray(item: List<LobbyGameInfo>): String {
            return JSONArray().apply {
                item.map { it.id }.forEach {
                    put(JSONObject().put("id", it))
                }
            }.toString()
        }

        private fun sendEvent(sectionName: String, games: List<LobbyGameInfo>) {
            middleLayer.analytics.sendEvent(
                Events.just("impressions_games").apply {
                    withPlaceholder(
                        "{game_source}",
                        "horizontal_section"
                    )
                    withPlaceholder("{horizontal_section_name}", sectionName)
                    withPlaceholder("{game_ids}", createGamesJsonArray(games))
                    // A blank user id is reported as "0".
                    withPlaceholder("{userId}", middleLayer.repository.userInfo.userId.ifBlank { "0" })
                }
            )
        }
    }
}
