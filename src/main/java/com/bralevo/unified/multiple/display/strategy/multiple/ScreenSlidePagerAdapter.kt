/*
 * One pager page is created per game in the list, and the supplied factory builds each fragment
 * from that game and its position, so the caller controls per-index setup.
 */
package com.bralevo.unified.multiple.display.strategy.multiple

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralevo.unified.commons.model.LobbyGameInfo

class ScreenSlidePagerAdapter(
    fragmentActivity: FragmentActivity,
    private val list: List<LobbyGameInfo>,
    private val createGameFragment: (LobbyGameInfo, Int) -> Fragment
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return createGameFragment.invoke(list[position], position)
    }

    override fun getItemCount(): Int = list.size
}
