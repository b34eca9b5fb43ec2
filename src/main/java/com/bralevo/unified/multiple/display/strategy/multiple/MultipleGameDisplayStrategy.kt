/*
 * Shows a list of games as pages in a ViewPager2 and routes touches between the game, the scroll
 * tutorial and the scroll gestures. displayGame builds the pager and then the tutorial. Each touch
 * passes through dispatchTouchEvent: a busy game blocks it, a visible tutorial redirects it, and
 * otherwise ScrollModeDetector decides whether ScrollGestureDetector gets it. In scroll mode,
 * PagerFakeDrag reports the target page to onScrollEvent. A change of scroll mode fans out to the
 * lobby flag, the tutorial view model, the current fragment, the pager offset animation and every
 * game fragment.
 */
package com.bralevo.unified.multiple.display.strategy.multiple

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.html.R
import com.bralevo.unified.multiple.MultipleGamesContract
import com.bralevo.unified.multiple.detector.scroll.PagerFakeDrag
import com.bralevo.unified.multiple.detector.scroll.ScrollGestureDetector
import com.bralevo.unified.multiple.detector.scroll.ScrollModeDetector
import com.bralevo.unified.multiple.display.strategy.GameDisplayStrategy
import com.bralevo.unified.multiple.display.strategy.multiple.animation.PagerAnimator
import com.bralevo.unified.multiple.display.strategy.multiple.matcher.FragmentMatcher
import com.bralevo.unified.multiple.display.strategy.multiple.matcher.IFragmentMatcher
import com.bralevo.unified.multiple.tutorial.GameScrollTutorial
import com.bralevo.unified.multiple.tutorial.viewmodel.GameScrollTutorialViewModel
import com.bralevo.unified.multiple.tutorial.viewmodel.GameScrollTutorialViewModelFactory

class MultipleGameDisplayStrategy(
    private val fragmentActivity: FragmentActivity,
    private val model: MultipleGamesContract.Model,
    private val lobby: GamesLobbyInterface,
    fragmentMatcher: FragmentMatcher
) : GameDisplayStrategy(model.isRealMode()), IFragmentMatcher by fragmentMatcher {

    private val pager: ViewPager2 by lazy { fragmentActivity.findViewById(R.id.pager) }
    /**
     * ViewPager2's first child is its internal RecyclerView, and this cast relies on that layout.
     */
    private val pagerRecycler: RecyclerView by lazy { pager[0] as RecyclerView }

    private val gameScrollTutorialViewModel: GameScrollTutorialViewModel by fragmentActivity.viewModels { GameScrollTutorialViewModelFactory(lobby) }
    /**
     * Both gesture members are lazy, so PagerFakeDrag is built the first time the gesture detector
     * is needed, whatever the declaration order.
     */
    private val scrollGestureDetector: ScrollGestureDetector by lazy { ScrollGestureDetector(fragmentActivity, pagerFakeDrag) }
    private val pagerFakeDrag: PagerFakeDrag by lazy { PagerFakeDrag(pager, ::onScrollEvent) }
    /**
     * Unlike its neighbours, this is built eagerly at construction, and it calls
     * onScrollModeChanged whenever the mode flips.
     */
    private val scrollModeDetector = ScrollModeDetector(fragmentActivity, ::onScrollModeChanged)
    private val scrollModeAnimator: PagerAnimator by lazy { PagerAnimator(pager) }

    /**
     * Returns true only when the scroll gesture detector received the event. A busy game is
     * checked first, then the tutorial, then scroll mode.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (currentFragment?.isGameBusy()?.get() == true) {
            return false
        }
        if (gameScrollTutorialViewModel.uiState.value.visible) {
            dispatchTutorialTouchEvent(event, gameScrollTutorialViewModel)
            return false
        }

        scrollModeDetector.dispatchTouchEvent(event)

        if (!scrollModeDetector.scrollMode) {
            // Scroll activation is cleared on every touch outside scroll mode.
            scrollGestureDetector.isScrollActivated = false
            return false
        }

        scrollGestureDetector.dispatchTouchEvent(event)
        return true
    }

    /**
     * The tutorial step decides which detector sees the event, and any other step drops it.
     */
    private fun dispatchTutorialTouchEvent(
        event: MotionEvent,
        gameScrollTutorialViewModel: GameScrollTutorialViewModel
    ): Boolean {
        when {
            gameScrollTutorialViewModel.uiState.value.isActivateScrollModeTutorialPart() -> {
                scrollModeDetector.dispatchTouchEvent(event)
                return false
            }
            gameScrollTutorialViewModel.uiState.value.isGameScrollTutorialPart() -> {
                scrollGestureDetector.dispatchTouchEvent(event)
                return true
            }
        }
        return false
    }

    override fun displayGame(gameInfo: LobbyGameInfo) {
        configurePager()
        displayTutorial()
    }

    /**
     * User input is disabled, so pages change only through setCurrentItem calls from this class.
     * The factory hides the play button on every page but the launch index: with gameIndex 2, only
     * page 2 keeps its button.
     */
    private fun configurePager(): Boolean {
        pager.visibility = View.VISIBLE
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.isUserInputEnabled = false
        // Keeps two pages on each side of the current one alive.
        pager.offscreenPageLimit = OFFSCREEN_PAGE_PRELOAD
        pager.adapter = ScreenSlidePagerAdapter(fragmentActivity, model.getGameInfoList()) { gameInfo, index ->
            val scrollMode: Boolean = scrollModeDetector.scrollMode
            val hidePlayButton = index != LaunchGameParams.gameIndex
            createGameFragment(gameInfo, scrollMode, hidePlayButton)
        }
        pager.setPageTransformer(
            MarginPageTransformer(
                fragmentActivity.resources.getDimensionPixelSize(R.dimen.scroll_mode_game_page_margin)
            )
        )

        // disable caching and recycling of page views
        pagerRecycler.setItemViewCacheSize(0)
        // A limit of zero for view type 0 means no page view is pooled for reuse.
        val pagerView = pagerRecycler.recycledViewPool
        pagerView.setMaxRecycledViews(0, 0)

        // The first post jumps to the launch page after the pager is attached. The nested post
        // waits one more turn of the message queue, so the fragment for that page can exist before
        // currentFragment is read.
        return pager.post {
            pager.setCurrentItem(LaunchGameParams.gameIndex, false)
            pager.post {
                currentFragment?.addOnGameLoadedListener {
                    gameScrollTutorialViewModel.onGameLoaded()
                }
            }
        }
    }

    private fun displayTutorial() {
        fragmentActivity.findViewById<ComposeView>(R.id.game_scroll_tutorial)
            .apply {
                setContent {
                    // The tutorial's callback switches scroll mode on.
                    GameScrollTutorial(gameScrollTutorialViewModel, { scrollModeDetector.setScrollMode(true) })
                }
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // re-align the recycler to the current page
        pagerRecycler.scrollToPosition(pager.currentItem)
        // The offset is applied without animation (false), restoring the scroll mode layout after
        // the configuration change.
        scrollModeAnimator.applyPagerOffset(scrollModeDetector.scrollMode, false)
    }

    private fun onScrollEvent(index: Int) {
        // The page change is animated (true), unlike the jump at launch.
        pager.setCurrentItem(index, true)
        gameScrollTutorialViewModel.onGameScrollEvent()
    }

    private fun onScrollModeChanged(scrollMode: Boolean) {
        // Any change of mode turns the lobby's scroll mode tutorial flag off.
        lobby.setShowScrollModeTutorial(false)
        gameScrollTutorialViewModel.onScrollModeChanged(scrollMode)
        currentFragment?.updateSoundSetting(scrollMode)
        currentFragment?.sendPauseCommand(scrollMode)
        // The offset change is animated, and the recycler is re-aligned once the animator calls
        // back.
        scrollModeAnimator.applyPagerOffset(scrollMode, true) {
            // re-align the recycler to the current page
            pagerRecycler.scrollToPosition(pager.currentItem)
        }
        // Every game fragment is told of the change, not only the current one.
        for (gameFragment in gameFragments) {
            gameFragment.onScrollModeChanged(scrollMode, true)
        }
    }

    companion object {
        const val OFFSCREEN_PAGE_PRELOAD = 2
    }
}
