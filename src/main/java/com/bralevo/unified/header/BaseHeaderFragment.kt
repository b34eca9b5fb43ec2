package com.bralevo.unified.header

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.dialogs.balancepopup.BalancePopup
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.utils.extentions.applyBackground
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A screen with a header bar. The bar is the layout's header_view; a layout without one gets a
 * bar that is not shown, so screens can set its modes either way. What the bar shows at start
 * (back or menu button, search) comes from the Builder.
 */
abstract class BaseHeaderFragment<P : BaseHeaderContract.Presenter, N : BaseHeaderContract.Navigator> :
    BaseFragment<P, N>() {

    private var header: HeaderViewImpl? = null

    val headerView: HeaderViewImpl
        get() = header ?: ((view?.findViewById<HeaderViewImpl>(R.id.header_view))
            ?: HeaderViewImpl(requireContext())).also { header = it }

    /** Set by Builder.noHeader: the screen is shown inside another one that has the header. */
    val noHeader: Boolean
        get() = arguments?.getBoolean(KEY_NO_HEADER, false) ?: false

    /** The menu action that opens this screen, if any. */
    open val action: ActionType?
        get() = null

    val mArguments: Bundle?
        get() = arguments

    val mView: View?
        get() = view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        header = null
        val args = arguments
        val impl = headerView
        impl.visibility = if (noHeader) View.GONE else View.VISIBLE
        if (args?.getBoolean(KEY_WITH_BACK, false) == true) headerView.addMode(HeaderViewType.BACK)
        if (args?.getBoolean(KEY_WITH_MENU, false) == true) headerView.addMode(HeaderViewType.MENU)
        if (args?.getBoolean(KEY_NO_SEARCH, false) != true) headerView.addMode(HeaderViewType.SEARCH)
        headerView.addMode(HeaderViewType.USER_CONTROL)
        impl.setListener(object : HeaderViewImpl.Listener {
            override fun onBackClicked() = onBackButtonClicked()
            override fun onMenuClicked() {
                presenter?.onMenuButtonClicked()
            }

            override fun onSearchClicked() {
                presenter?.onSearchQueryEntered(null)
            }

            override fun onTitleClicked() = onHeaderClicked()
        })
        setupUserStateControl()
        applyScreenBackground(view)
    }

    open fun onBackButtonClicked() {
        presenter?.backButtonClicked()
    }

    open fun onHeaderClicked() {
        presenter?.headerClicked()
    }

    /** Wires the login, join, deposit and account buttons and keeps them to the user's state. */
    open fun setupUserStateControl() {
        val userState = headerView.userStateView ?: return
        userState.loginButtonClick.setOnClickListener { presenter?.loginButtonClicked() }
        userState.registerButtonClickContainer.setOnClickListener { presenter?.joinNowButtonClicked() }
        userState.depositButton.setOnClickListener { presenter?.depositButtonClicked() }
        userState.myAccountButtonLoggedInClickContainer.setOnClickListener { presenter?.myAccountButtonClicked() }
        userState.myAccountButtonLoggedOutClickContainer.setOnClickListener { presenter?.myAccountButtonClicked() }
        // The balance button shows the first configured balance and opens the balances popup.
        val controlStyle = middle.repository.configs.headerDefaultConfigs["navigation_bar_login_element:user_control"] as? Style
        controlStyle?.let { userState.applyStyle(it) }
        userState.balanceContainer.setOnClickListener { anchor ->
            BalancePopup.newInstance(childFragmentManager, anchor) { presenter?.depositButtonClicked() }.show()
        }
        middle.userService.userStateFlow
            .onEach {
                userState.updateUserState(it)
                userState.refreshBalance(it, it.buttonBalances.values.firstNotNullOfOrNull { balance -> balance?.formattedValue },
                    null, controlStyle?.getStyleByKey("button:balance") ?: Style(), true)
            }
            .catch { }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** The page background of the screen's config. */
    open fun applyScreenBackground(rootView: View) {
        rootView.applyBackground(pageConfig)
    }

    /**
     * Makes a screen; what the header shows at start goes into the fragment's arguments.
     */
    abstract class Builder<T : BaseHeaderFragment<*, *>> {
        var noHeader = false
        var noSearch = false
        var popBackStack = false
        private var withBack = false
        private var withMenu = false

        fun withBack() = apply { withBack = true }

        fun withMenu() = apply { withMenu = true }

        fun noHeader() = apply { noHeader = true }

        fun noSearch() = apply { noSearch = true }

        protected abstract fun createFragment(): T

        open fun setupArgs(args: Bundle) {
            args.putBoolean(KEY_NO_HEADER, noHeader)
            args.putBoolean(KEY_NO_SEARCH, noSearch)
            args.putBoolean(KEY_WITH_BACK, withBack)
            args.putBoolean(KEY_WITH_MENU, withMenu)
        }

        open fun build(): T = createFragment().also { fragment ->
            fragment.arguments = (fragment.arguments ?: Bundle()).also { setupArgs(it) }
            fragment.popBackStack = popBackStack
        }
    }

    companion object {
        const val KEY_NO_HEADER = "header_no_header"
        const val KEY_NO_SEARCH = "header_no_search"
        const val KEY_WITH_BACK = "header_with_back"
        const val KEY_WITH_MENU = "header_with_menu"
    }
}
