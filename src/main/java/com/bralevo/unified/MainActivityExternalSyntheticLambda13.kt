/*
 * Wraps MainActivity's `setupBottomNavigationListeners$lambda$9` as a function value that takes a
 * BottomNavigationView and returns the call's result.
 */
package com.bralevo.unified

import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivityExternalSyntheticLambda13 : (BottomNavigationView) -> Any? {
    override fun invoke(view: BottomNavigationView): Any? {
        return MainActivity.`setupBottomNavigationListeners$lambda$9`(view)
    }
}
