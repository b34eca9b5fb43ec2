package com.bralevo.unified.ui

import android.os.Bundle

/**
 * The presenter side of a screen's contract. BaseFragment hands it the navigator and forwards
 * the fragment's lifecycle; every step does nothing unless a presenter overrides it.
 */
interface IPresenter {
    fun attachNavigator(navigator: INavigator?) {}

    fun onCreate() {}

    fun onActivityCreated(savedInstanceState: Bundle?) {}

    fun onViewCreated() {}

    fun onStart() {}

    fun onResume() {}

    fun onContentUp() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}
}
