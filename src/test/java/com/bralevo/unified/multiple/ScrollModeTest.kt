/*
 * Checks two pager behaviours on a real ViewPager2 that holds three blank pages under Robolectric.
 * The first test turns the scroll mode on through PagerAnimator and expects the pager's padding to
 * match AnimationProperties' scroll-mode padding on all four sides. It then turns the mode off and
 * expects every side at zero. The second test drives PagerFakeDrag through a begin, gesture and
 * end sequence from fixed start pages and records each target page it reports through its
 * callback, including at the first and last page.
 */
package com.bralevo.unified.multiple

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.unified.multiple.detector.scroll.PagerFakeDrag
import com.bralevo.unified.multiple.detector.scroll.ScrollDirection
import com.bralevo.unified.multiple.display.strategy.multiple.animation.AnimationProperties
import com.bralevo.unified.multiple.display.strategy.multiple.animation.PagerAnimator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScrollModeTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh pager at
     * page 0 with no padding.
     */
    private val pager = ViewPager2(RuntimeEnvironment.getApplication()).apply {
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            // Three items give a first, a middle and a last page, so one step and both ends can be
            // checked.
            override fun getItemCount() = 3
        }
    }

    @Test
    fun scrollModeInsetsThePagerAndLeavingItClearsTheInsets() {
        val animator = PagerAnimator(pager)
        // With true as the first argument the pager enters scroll mode.
        animator.applyPagerOffset(true, false)
        // The expected padding is read from the same pager after the call, so it is compared with
        // what this pager's size produces.
        val padding = AnimationProperties.getScrollModePagerPadding(pager)
        assertEquals(listOf(padding.left, padding.top, padding.right, padding.bottom),
            listOf(pager.paddingLeft, pager.paddingTop, pager.paddingRight, pager.paddingBottom))
        animator.applyPagerOffset(false, false)
        assertEquals(listOf(0, 0, 0, 0), listOf(pager.paddingLeft, pager.paddingTop, pager.paddingRight, pager.paddingBottom))
    }

    @Test
    fun flingMovesOneGameAndStopsAtTheEnds() {
        val targets = mutableListOf<Int>()
        // Each target page the drag settles on is appended to targets, in call order.
        val drag = PagerFakeDrag(pager, targets::add)
        // Each fling jumps to the start page without animation and then runs a drag in the order a
        // real one takes: begin, one gesture, end.
        fun fling(from: Int, direction: ScrollDirection) {
            pager.setCurrentItem(from, false)
            drag.onDragBegin(0f)
            drag.onScrollGestureEvent(direction)
            drag.onDragEnd()
        }
        // Worked: from page 1, LEFT gives 2 and RIGHT gives 0. From page 2, LEFT stays at 2, and
        // from page 0, RIGHT stays at 0.
        fling(1, ScrollDirection.LEFT)
        fling(1, ScrollDirection.RIGHT)
        fling(2, ScrollDirection.LEFT)
        fling(0, ScrollDirection.RIGHT)
        // The ends still report a target, which is their own page, so the list holds four entries.
        assertEquals(listOf(2, 0, 2, 0), targets)
    }
}
