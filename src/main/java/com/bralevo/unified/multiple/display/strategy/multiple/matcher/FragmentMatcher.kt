/*
 * Finds the fragments that a ViewPager2 adapter added to the activity's fragment manager by their
 * tags. It returns either all of them that implement GameContract.View, or the one shown at the
 * pager's current position.
 */
package com.bralevo.unified.multiple.display.strategy.multiple.matcher

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.html.R
import java.util.regex.Pattern

class FragmentMatcher(private val fragmentActivity: FragmentActivity) : IFragmentMatcher {

    /**
     * The lookup is lazy, so it waits until first use.
     */
    private val pager: ViewPager2 by lazy { fragmentActivity.findViewById(R.id.pager) }

    override fun getGameFragments(): List<GameContract.View> = getMatchFragments().filterIsInstance<GameContract.View>()

    override fun getCurrentFragment(): GameContract.View? {
        return getMatchFragments().firstOrNull {
            // Drops the leading f and parses the digits, so tag f3 matches position 3. A number
            // too large for Int throws.
            it.tag?.substring(1)?.toInt() == pager.currentItem
        }.let {
            it as? GameContract.View
        }
    }

    private fun getMatchFragments(): List<Fragment> = fragmentActivity.supportFragmentManager.fragments.filter {
        viewPager2FragmentTagPattern.matcher(
            it.tag.orEmpty()
        ).find()
    }

    companion object {
        // Tags of pager fragments: "f" followed by a number
        private val viewPager2FragmentTagPattern: Pattern = Pattern.compile("^f\\d+$")
    }
}
