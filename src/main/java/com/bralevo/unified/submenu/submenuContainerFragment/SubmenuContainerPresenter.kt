/*
 * Binds the submenu container view to the common navigator, with all behaviour coming from
 * HeaderPresenter.
 */
package com.bralevo.unified.submenu.submenuContainerFragment

import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.header.HeaderPresenter

class SubmenuContainerPresenter(
    view: SubmenuContainerContract.View,
    navigator: ICommonNavigator,
) : HeaderPresenter<SubmenuContainerContract.View, ICommonNavigator>(view, navigator), SubmenuContainerContract.Presenter
