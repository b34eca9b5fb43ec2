package com.bralevo.unified.header.verticalbar

import androidx.fragment.app.Fragment

/**
 * A screen opened from a vertical bar tab; its tag is the tab's menu item id, which the vertical
 * back stack strategy reads to find the opened tab.
 */
abstract class VerticalBarNavigationFragment : Fragment()
