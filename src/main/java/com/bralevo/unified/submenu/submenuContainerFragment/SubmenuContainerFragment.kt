/*
 * Shows a submenu inside a child container and swaps the child fragment each time a menu item is
 * clicked. The arguments bundle carries a menu item style id, a MenuParent and header button
 * flags. onViewCreated uses them to set the background and show the first SubmenuFragment. Child
 * fragments post click results under two keys, and the listeners set up in onCreate turn those
 * into new child screens plus an analytics event. Most actions push a fragment onto the child back
 * stack through replaceFragment; the others start activities, open deposit pages or open URLs in
 * the browser.
 */
package com.bralevo.unified.submenu.submenuContainerFragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.features.chat.ChatType
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuParent
import com.bralevo.unified.R
import com.bralevo.unified.about.AboutFragment
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.NavigableFragment
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.accessibility.FullAccessibilityFragment
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.balancescope.BalanceScopeHelper
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.gamemanagement.auto.GameManagementAutoFragment
import com.bralevo.unified.gamemanagement.manual.GameManagementManualFragment
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment
import com.bralevo.unified.messaging.chat.ChatActivity
import com.bralevo.unified.messaging.inbox.InboxActivity
import com.bralevo.unified.submenu.SubmenuFragment
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.welcome_selector.PreferredWelcomePageFragment
import com.bralevo.utils.toMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmenuContainerFragment : BaseFragment<SubmenuContainerContract.Presenter, ICommonNavigator>(), SubmenuContainerContract.View, FullAccessibilityFragment, NavigableFragment {

    /**
     * The presenter is built from this view and the navigator; the arguments passed in are not
     * used.
     */
    override fun createPresenter(arguments: Bundle?): SubmenuContainerContract.Presenter =
        SubmenuContainerPresenter(this, navigator)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listeners are registered on childFragmentManager with this fragment as lifecycle
        // owner, so results posted by child fragments reach these lambdas only while this fragment
        // is started. Registering them in onCreate puts them in place before restored children can
        // post anything.
        with(childFragmentManager) {
            // Add listeners for submenu's menu items
            setFragmentResultListener(SUBMENU_ITEM_CLICKED, this@SubmenuContainerFragment) { _, bundle ->
                replaceSubmenuFragment(bundle)
                sendMenuItemClickEvent(bundle)
            }

            // A plain menu item is dispatched on the actionType of its resolved style.
            setFragmentResultListener(MENU_ITEM_CLICKED, this@SubmenuContainerFragment) { _, bundle ->
                replaceMenuItemFragment(bundle)
                sendMenuItemClickEvent(bundle)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_submenu_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // The background is applied on every view creation, recreation included. The first
            // submenu is added only on a fresh start, because after recreation the child fragment
            // manager restores its own back stack, and adding it again would stack a duplicate.
            view.findViewById<View>(R.id.fragment_submenu_container).applyBackground(getMenuItemWrapperStyle(it))
            if (savedInstanceState == null) {
                replaceSubmenuFragment(bundle = it)
            }
        }
    }

    override fun onScreenOnTop() {
        // Balance scopes are updated under the key "submenu" from licensee settings each time this
        // screen comes to the top.
        BalanceScopeHelper.updateBalanceScope(
            "submenu",
            middle.repository.configs.licenseeSettings.balanceScopes
        )
    }

    override fun getInvisibleViewAccessibility(): Int =
        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO

    /**
     * Returns MenuParent.MORE when the bundle is null, has no PARENT key or holds another type. On
     * API 33+ the type-checked getSerializable is used; older versions cast with as?, so a
     * mismatch also gives null.
     */
    fun getParent(bundle: Bundle?): MenuParent {
        val parent = bundle?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(PARENT, MenuParent::class.java)
            } else {
                it.getSerializable(PARENT) as? MenuParent
            }
        }
        return parent ?: MenuParent.MORE
    }

    /**
     * Does nothing for a null bundle or an unresolved style. Inside apply, name and the passed
     * `this` refer to the style. Absent flags become false, and a missing or null screen name
     * becomes "".
     */
    fun replaceSubmenuFragment(bundle: Bundle?) {
        if (bundle != null) {
            getMenuItemWrapperStyle(bundle)?.apply {
                val parent = getParent(bundle)
                val withBackButton = bundle.getBoolean(WITH_BACK_BUTTON, false)
                val withMyAccountButton = bundle.getBoolean(WITH_MY_ACCOUNT_BUTTON, false)
                val withSettingsButton = bundle.getBoolean(WITH_SETTINGS_BUTTON, false)
                val withInboxButton = bundle.getBoolean(WITH_INBOX_BUTTON, false)
                replaceFragment(
                    SubmenuFragment.newInstance(
                        parent,
                        name,
                        this,
                        withBackButton = withBackButton,
                        withMyAccountButton = withMyAccountButton,
                        withSettingsButton = withSettingsButton,
                        withInboxButton = withInboxButton,
                        screenName = bundle.getString(SCREEN_NAME, ""),
                        isSubPage = true
                    )
                )
            }
        }
    }

    fun replaceMenuItemFragment(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        // Each branch yields a fragment to show or null. Actions that start an activity or replace
        // the screen themselves return null, so the trailing let skips them, and any unlisted
        // action type is ignored.
        getMenuItemWrapperStyle(bundle)?.run {
            when (actionType) {
                ActionType.OpenGameManagement -> GameManagementManualFragment.newInstance(isSubPage = true, applyBackground = true)
                ActionType.OpenGameManagementAutomatically -> GameManagementAutoFragment.newInstance(isSubPage = true)
                ActionType.OpenInbox -> {
                    openInbox()
                    null
                }
                ActionType.OpenChat -> {
                    openChat()
                    null
                }
                ActionType.OpenForgotPassword -> {
                    showForgotPasswordScreen()
                    null
                }
                ActionType.OpenAbout -> AboutFragment.newInstance(true)
                ActionType.OpenUrl -> {
                    // With no URL nothing opens. A deposit URL is diverted to showDeposit with the
                    // translated item name as title; return@let leaves only the lambda, and the
                    // branch still yields null.
                    menuItemWrapperAction?.url?.let { url ->
                        if (middle.getUrls.isDepositUrl(url)) {
                            showDeposit(name?.let { I18N.get(it) } ?: "")
                            return@let
                        }
                        // Only a style whose id is exactly "deposit_button" sets this flag, which
                        // is then passed to ExternalPageFragment.
                        val fromDepositButton = id == "deposit_button"
                        val tempName = name?.let { I18N.get(it) } ?: ""
                        // The page fragment is built inside the callback from the resolved URL,
                        // fragment scope and page name that openUrlWithMode supplies.
                        Utils.openUrlWithMode(requireContext(), middle.getUrls, url, middle.repository.configs.licenseeSettings.clientType) { resultUrl, scope, providedPageName ->
                            val fragment = ExternalPageFragment.forUrl(tempName, resultUrl, fromDepositButton, fragmentScope = scope, pageName = providedPageName, isUseAction = true)
                            replaceFragment(fragment)
                        }
                    }
                    null
                }
                ActionType.OpenPreferredWelcomePageSelector -> PreferredWelcomePageFragment.newInstance(true)
                else -> null
            }
        }?.let {
            replaceFragment(it)
        }
    }

    fun openInbox() {
        // The inbox starts only if checkConnection reports a connection.
        if (checkConnection()) {
            InboxActivity.start(requireActivity())
        }
    }

    private fun openChat() {
        if (!checkConnection()) {
            return
        }
        // BRALEVO starts the native chat activity, EXTERNAL opens the external chat URL type, and
        // LIVE_AGENT fetches a URL first; any other type does nothing.
        when (middle.repository.configs.licenseeSettings.chat.type) {
            ChatType.BRALEVO -> ChatActivity.start(requireContext())
            ChatType.EXTERNAL -> {
                openUrl(ExternalPageParams(UrlType.EXTERNAL_CHAT.id, I18N["LOBBY_CHAT_WINDOW_HEADER_TITLE"], false, true))
            }
            ChatType.LIVE_AGENT -> {
                lifecycleScope.launch {
                    try {
                        // The live-agent URL is fetched on the IO dispatcher, and openUrl then
                        // runs back on the lifecycleScope coroutine.
                        val url = withContext(Dispatchers.IO + SupervisorJob()) {
                            middle.liveAgentChatHelper.getChatUrl()
                        }
                        openUrl(ExternalPageParams(url, I18N["LOBBY_CHAT_WINDOW_HEADER_TITLE"], false, true))
                    } catch (e: Throwable) {
                        // Failures, cancellation included, are only logged
                        Logger.e(
                            if (e is CancellationException) {
                                // A cancellation is logged as a new CancellationException whose
                                // message names the class taken from the current thread's stack
                                // trace, with the original exception kept as its cause.
                                CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                            } else {
                                e
                            }
                        )
                    }
                }
            }
            else -> Unit
        }
    }

    private fun openUrl(externalPageParams: ExternalPageParams) {
        // hideIMSEngagementMessages is compared with == true, so both null and false go on to the
        // other branches.
        if (externalPageParams.hideIMSEngagementMessages == true) {
            middle.lobby.openUrl(requireContext(), externalPageParams.copy(hideIMSEngagementMessages = externalPageParams.hideIMSEngagementMessages))
        } else if (middle.getUrls.isDepositUrl(externalPageParams.url)) {
            showDeposit()
        } else {
            // The URL params are passed as a map. The resulting page is marked popBackStack = true
            // and carries the resolved URL, scope and page name.
            Utils.openUrlWithMode(
                requireContext(),
                middle.getUrls,
                externalPageParams.url,
                middle.repository.configs.licenseeSettings.clientType,
                params = externalPageParams.urlParams.toMap()
            ) { resultUrl, scope, providedPageName ->
                replaceFragment(ExternalPageFragment.forParams(externalPageParams.copy(url = resultUrl, scope = scope, providedPageName = providedPageName, popBackStack = true)))
            }
        }
    }

    fun showForgotPasswordScreen() {
        // A licensee setting decides between a web page for the FORGOT URL type and the native
        // ForgotPasswordFragment.
        if (middle.repository.configs.licenseeSettings.isWebForgotPasswordEnabled) {
            Utils.openUrlWithMode(requireContext(), middle.getUrls, UrlType.FORGOT.id, middle.repository.configs.licenseeSettings.clientType) { url, scope, pageName ->
                replaceFragment(
                    ExternalPageFragment.builder().apply {
                        title = I18N["LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"]
                        withUrl(url)
                        withPageName(pageName)
                        hideHeaderButtons = true
                        // A null scope from the callback becomes FragmentScope.NOT_SPECIFIED.
                        withScope(scope ?: FragmentScope.NOT_SPECIFIED)
                        noSearch = true
                        popBackStack = true
                    }.build()
                )
            }
        } else {
            replaceFragment(ForgotPasswordFragment.newInstance(null, null, isSubPage = true))
        }
    }

    fun getMenuItemWrapperStyle(bundle: Bundle): MenuItemWrapperStyle? {
        // The id may be null when the key is absent. The lookup is delegated to the menu config,
        // keyed by both the id and the parent.
        val id = bundle.getString(MENU_ITEM_STYLE_ID)
        val parent = getParent(bundle)
        return middle.repository.menuConfig.getMenuItemStyleById(id, parent)
    }

    fun replaceFragment(fragment: Fragment) {
        // Each replacement goes on the child back stack unnamed, so Back returns to the previous
        // child screen. The four animations are enter, exit, pop-enter and pop-exit, in that
        // order.
        val transaction = childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in, R.anim.alpha_from_one_to_zero, R.anim.alpha_from_zero_to_one, R.anim.slide_out)
            .replace(R.id.fragment_submenu_container, fragment)
            .addToBackStack(null)

        // commit is asynchronous and throws if called after this fragment's state has been saved.
        transaction.commit()
    }

    fun showDeposit(name: String = "") {
        val urlType = UrlType.DEPOSIT
        // The external browser is used only when the licensee uses an external cashier and
        // checkConnection passes. An external cashier with no connection falls through to the
        // in-app page.
        if (middle.repository.configs.licenseeSettings.isExternalCashier && checkConnection()) {
            lifecycleScope.launch {
                try {
                    val url = withContext(Dispatchers.IO + SupervisorJob()) {
                        middle.getUrls.getUrl(urlType)
                    }
                    // The deposit URL resolved on IO is opened in the external browser, together
                    // with the URL mapping for the deposit type and the statistics object.
                    AndroidUtils.openUrlInExternalBrowser(requireContext(), url, middle.getUrls.getUrlMapping(urlType.id), middle.statistics)
                } catch (e: Throwable) {
                    // Failures, cancellation included, are only logged
                    Logger.e(
                        if (e is CancellationException) {
                            CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
                        } else {
                            e
                        }
                    )
                }
            }
        } else {
            Utils.openUrlWithMode(requireContext(), middle.getUrls, urlType.id, middle.repository.configs.licenseeSettings.clientType) { url, _, providedPageName ->
                replaceFragment(
                    ExternalPageFragment.builderWithBack().apply {
                        // A blank name falls back to the localized deposit title, so showDeposit()
                        // with the default "" gets LOBBY_DEPOSIT_SCREEN_TITLE.
                        title = name.ifBlank { I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE") }
                        withUrl(url)
                        withPageName(providedPageName)
                        noSearch = true
                        popBackStack = true
                    }.build()
                )
            }
        }
        // The deposit click event is sent on every call, whichever branch ran, and its name
        // placeholder is always "Unidentified".
        middle.analytics.sendEvent(Events.just("app_deposit_click").withPlaceholder("{name}", "Unidentified"))
    }

    fun sendMenuItemClickEvent(bundle: Bundle?) {
        // The translated style name is used when the bundle and its style resolve; otherwise the
        // name is "Unidentified".
        val eventName = bundle?.let { getMenuItemWrapperStyle(it)?.let { style -> I18N[style.name] } } ?: "Unidentified"
        middle.analytics.sendEvent(Events.just("menu_item").withPlaceholder("{menu_item_click}", eventName))
    }

    companion object {
        const val MENU_ITEM_STYLE_ID = "menu_item_style"
        const val PARENT = "parent"
        const val WITH_BACK_BUTTON = "with_back_button"
        const val WITH_MY_ACCOUNT_BUTTON = "with_my_account_button"
        const val WITH_SETTINGS_BUTTON = "with_settings_button"
        const val WITH_INBOX_BUTTON = "with_inbox_button"
        const val SCREEN_NAME = "screen_name"
        const val SUBMENU_ITEM_CLICKED = "submenu_item_clicked"
        const val MENU_ITEM_CLICKED = "menu_item_clicked"

        /**
         * With a null bundle, onViewCreated applies no background and adds no submenu.
         */
        fun newInstance(
            bundle: Bundle? = null,
        ) = SubmenuContainerFragment().apply {
            arguments = bundle
        }

        /**
         * Builds the bundle read by getParent, getMenuItemWrapperStyle and replaceSubmenuFragment.
         * The parent is read back with getSerializable, and a null screen later becomes "".
         */
        fun createArguments(
            parent: MenuParent,
            styleId: String?,
            withBackButton: Boolean,
            withMyAccountButton: Boolean,
            withSettingsButton: Boolean,
            withInboxButton: Boolean,
            screen: String?,
        ) = bundleOf(
            PARENT to parent,
            MENU_ITEM_STYLE_ID to styleId,
            WITH_BACK_BUTTON to withBackButton,
            WITH_MY_ACCOUNT_BUTTON to withMyAccountButton,
            WITH_SETTINGS_BUTTON to withSettingsButton,
            WITH_INBOX_BUTTON to withInboxButton,
            SCREEN_NAME to screen
        )
    }
}
