/*
 * Header presenter whose back button calls closeCurrentScreen instead of enqueueing the close. All
 * other actions are inherited.
 */
package com.bralevo.unified.header

import com.bralevo.unified.ui.IView

open class HeaderPresenter<V : IView, N : HeaderContract.Navigator>(
    view: V,
    navigator: N?
) : BaseHeaderPresenter<V, N>(view, navigator),
    HeaderContract.Presenter {

    override fun backButtonClicked() {
        navigator?.closeCurrentScreen()
    }
}
