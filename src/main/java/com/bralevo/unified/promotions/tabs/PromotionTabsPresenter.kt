/*
 * Ties the promotions tab view and navigator to the shared header presenter, and makes a header
 * click scroll the view back to the top.
 */
package com.bralevo.unified.promotions.tabs

import com.bralevo.unified.header.HeaderPresenter

class PromotionTabsPresenter(
    view: PromotionTabsContract.View,
    navigator: PromotionTabsContract.Navigator,
) : HeaderPresenter<PromotionTabsContract.View, PromotionTabsContract.Navigator>(
    view, navigator
), PromotionTabsContract.Presenter {

    override fun headerClicked() {
        view.scrollUp()
    }
}
