/*
 * Presenter for the my-games screen; it reuses header presenter behaviour.
 */
package com.bralevo.unified.mygames

import com.bralevo.unified.header.HeaderPresenter

class MyGamesPresenter(view: MyGamesContract.View, navigator: MyGamesContract.Navigator)
    : HeaderPresenter<MyGamesContract.View, MyGamesContract.Navigator>(view, navigator), MyGamesContract.Presenter {

    /**
     * Scrolls the view to its top when the header is clicked.
     */
    override fun headerClicked() {
        view.scrollUp()
    }
}
