package com.bralevo.unified.view.tab

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of a tabs screen, one fragment a tab, in the tabs' order. */
class ViewPagerAdapter(host: Fragment, val fragments: List<Fragment>) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
