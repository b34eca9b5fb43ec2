/*
 * The view adds, selects and shows tabs by string id. The presenter, also a header presenter,
 * handles selection by position and maps ids to names.
 */
package com.bralevo.unified.main.welcome

import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

interface WelcomeScreenTabsWrapperContract {
    interface View : IView {
        fun addTabs(tabs: List<String>)
        fun selectTab(tabId: String)
        fun showTab(tabId: String, name: String? = null)
    }

    interface Presenter : HeaderContract.Presenter {
        fun onTabSelected(position: Int)
        fun getTabNameById(tabId: String): String
    }
}
