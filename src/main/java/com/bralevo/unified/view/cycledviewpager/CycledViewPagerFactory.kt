package com.bralevo.unified.view.cycledviewpager

import android.content.Context
import androidx.viewpager2.widget.ViewPager2

/**
 * Makes the pager of a CycledViewPager2Adapter: once a scroll settles on a copy at either end, it
 * moves without animation to the page the copy shows.
 */
class CycledViewPagerFactory {

    fun viewPager(context: Context, adapter: CycledViewPager2Adapter): ViewPager2 {
        val pager = ViewPager2(context)
        pager.adapter = adapter
        if (adapter.adapter.pageCount > 1) pager.setCurrentItem(1, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state != ViewPager2.SCROLL_STATE_IDLE) return
                val count = adapter.adapter.pageCount
                if (count <= 1) return
                when (pager.currentItem) {
                    0 -> pager.setCurrentItem(count, false)
                    count + 1 -> pager.setCurrentItem(1, false)
                }
            }

            override fun onPageSelected(position: Int) {
                adapter.adapter.pageShowed(adapter.toRealPosition(position))
            }
        })
        return pager
    }
}
