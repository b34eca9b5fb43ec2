/*
 * Predicate that returns true only for BottomNavigationView instances; null yields false.
 */
package com.bralevo.unified

import com.google.android.material.bottomnavigation.BottomNavigationView

internal object BottomNavigationViewFilter
    : ( Any? ) -> Boolean
{
    override fun invoke( item: Any? ): Boolean
       = item is BottomNavigationView
}
