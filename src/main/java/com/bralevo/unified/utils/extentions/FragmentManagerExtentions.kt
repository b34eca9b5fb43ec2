package com.bralevo.unified.utils.extentions

import androidx.fragment.app.FragmentManager
import com.bralevo.unified.main.casino.CasinoScreenFragment
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment

/**
 * True while the casino main screen is among the added fragments.
 */
fun FragmentManager.isMainScreenInBackStack(): Boolean = filteredFragments.any { it is CasinoScreenFragment }

/**
 * True while a sports wrapper screen is among the added fragments.
 */
fun FragmentManager.isSportsWrapperFragmentInBackStack(): Boolean =
    filteredFragments.any { it is BaseSportsWrapperFragment }
