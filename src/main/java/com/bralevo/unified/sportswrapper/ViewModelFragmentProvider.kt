/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.bralevo.unified.sportswrapper

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : (() -> Fragment) {

    override fun invoke(): Fragment = fragment
}
