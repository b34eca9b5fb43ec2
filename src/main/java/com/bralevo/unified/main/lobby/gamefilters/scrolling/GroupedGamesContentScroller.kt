package com.bralevo.unified.main.lobby.gamefilters.scrolling

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.main.GameSectionHandler
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.Section
import com.bralevo.unified.recycler.SectionableRecyclerAdapter
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.extentions.getRecyclerPadding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Scrolls the lobby list of one grouped games grid: up to the grid when the games change, and by
 * one row when a game's info opens (down) or closes (up) on a row the player cannot fully see.
 */
internal open class GroupedGamesContentScroller(
    protected val recyclerView: RecyclerView,
    private val layout: AppBarLayout?,
    protected val middle: MiddleLayer,
    private val gameSectionHandler: GameSectionHandler,
    private val style: Style?,
    protected val adapter: SectionableRecyclerAdapter,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val context: Context
) : ContentScroller {

    private var scrollJob: Job? = null

    /** The section the content starts with: the first games grid. */
    protected open fun contentSection(): Section<out BaseViewHolder>? = adapter.findGameSection().firstOrNull()

    override fun setupGamesScrollJob() {
        scrollJob.cancelSafely()
        scrollJob = middle.gamesRepository.getGameInfoShownGame()
            .onEach { (itemRow, isForward) ->
                val item = recyclerView.getChildAt(0) ?: return@onEach
                val step = item.height + context.getRecyclerPadding(style)
                val columns = gameSectionHandler.listColumnCount
                if (isForward && itemRow % columns == 0) recyclerView.smoothScrollBy(0, step)
                if (!isForward && itemRow % columns != 0) recyclerView.smoothScrollBy(0, -step)
            }
            .catch { Logger.e(it) }
            .launchIn(lifecycleScope)
    }

    override fun cancelSafelyScrollJob() {
        scrollJob.cancelSafely()
        scrollJob = null
    }

    override fun forceScrollUp() {
        recyclerView.scrollToPosition(0)
        layout?.setExpanded(true, true)
    }

    /** Brings the start of the content to the top when the list is scrolled past it. */
    override fun scrollContentUp() {
        val position = contentSection()?.let { adapter.getSectionPosition(it) } ?: return
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        if (position >= 0 && first > position) recyclerView.scrollToPosition(position)
    }
}
