/*
 * Chooses between a web-based and a native login screen and builds the matching fragment, carrying
 * along what should happen once login succeeds. buildAfterLoginAction turns a game, action type or
 * menu style into one AfterLoginAction, and newInstance feeds that action into the builder
 * returned by builder(). builder() in turn depends on isWebLogin, which reads licensee settings
 * and the installer referrer and may block on a cached URL lookup. The web and native branches of
 * newInstance apply the same setters, so a change to one usually needs the same change in the
 * other.
 */
package com.bralevo.unified.login

import com.bralevo.middle.data.Repository
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.login.nativelogin.LoginFragment
import com.bralevo.unified.login.weblogin.WebLoginFragment
import kotlinx.coroutines.runBlocking

object LoginFragmentFactory {
    /**
     * Picks exactly one action by priority: game, then cashier, then menu item, else None.
     */
    fun buildAfterLoginAction(
        actionType: ActionType?,
        gameInfo: GameInfo?,
        wrapperStyle: MenuItemWrapperStyle?,
        analyticParams: Map<String, String>?
    ): AfterLoginAction {
        return when {
            // A game wins over every other input, so a game plus OpenCashier still yields
            // LaunchGame; null analytics params become an empty map.
            gameInfo != null -> AfterLoginAction.LaunchGame(gameInfo, analyticParams.orEmpty())
            actionType == ActionType.OpenCashier -> AfterLoginAction.OpenDeposit
            // Reached only with no game and no cashier action; a style whose id is null falls
            // through to None.
            wrapperStyle?.id != null -> AfterLoginAction.MenuItemAction(wrapperStyle.id!!)
            else -> AfterLoginAction.None
        }
    }

    fun builder(
        repository: Repository,
        getUrls: GetUrls,
        doNotUseWebLoginForSignUp: Boolean = false
    ): BaseLoginFragment.Builder<out BaseLoginFragment<out BaseLoginContract.Presenter, BaseLoginContract.BaseLoginContainer>> {
        // Because of short-circuiting, passing true skips isWebLogin entirely, so no blocking
        // cache lookup happens and the native LoginFragment is always chosen.
        return if (!doNotUseWebLoginForSignUp && isWebLogin(repository, getUrls)) {
            // The web variant keeps the menu, while the native variant below hides the header
            // instead.
            WebLoginFragment.Builder().apply {
                withBack()
                withMenu()
                noSearch = true
            }
        } else {
            LoginFragment.Builder().apply {
                withBack()
                noSearch = true
                noHeader = true
            }
        }
    }

    // Web login is used when enabled in licensee settings, or when an installer referrer is set
    // and a cached login URL is available.
    fun isWebLogin(
        repository: Repository,
        urls: GetUrls
    ): Boolean {
        var hasCReferrer = false
        // A missing config, missing data or null referrer leaves hasCReferrer false without any
        // URL lookup.
        repository.installerConfig?.data?.cRefferer?.let { cReferrer ->
            if (cReferrer.isNotEmpty()) {
                // runBlocking suspends the calling thread until the cache answers; a null or empty
                // cached login URL gives false.
                hasCReferrer = runBlocking { urls.getUrlFromCache(UrlType.LOGIN.id) }?.isNotEmpty() == true
            }
        }
        // The licensee flag alone is enough, but if a referrer is present the blocking lookup has
        // already run before the flag is checked.
        return repository.configs.licenseeSettings.isWebLoginEnabled || hasCReferrer
    }

    fun newInstance(
        repository: Repository,
        getUrls: GetUrls,
        afterLoginAction: AfterLoginAction? = null,
        exitAction: ActionType? = null
    ): BaseLoginFragment<*, *> {
        // builder() is called with the default flag, so the web or native choice here depends only
        // on isWebLogin.
        return when (val builder = builder(repository, getUrls)) {
            is WebLoginFragment.Builder -> {
                // withBack and noSearch were already applied inside builder(); applying them again
                // here has the same effect.
                builder.withExitAction<WebLoginFragment.Builder>(exitAction)
                builder.withAfterLoginAction<WebLoginFragment.Builder>(afterLoginAction)
                builder.withBack()
                builder.noSearch = true
                // A null action or None reaches the else branch and builds with no extra target;
                // every other case except LaunchGame also enables the menu.
                when (afterLoginAction) {
                    is AfterLoginAction.LaunchGame -> {
                        builder.withGameInfo<WebLoginFragment.Builder>(afterLoginAction.gameInfo)
                        builder.withAnalyticsParams<WebLoginFragment.Builder>(afterLoginAction.analyticParams)
                        builder.build()
                    }
                    AfterLoginAction.OpenDeposit -> {
                        builder.showCashier<WebLoginFragment.Builder>()
                        builder.withMenu()
                        builder.build()
                    }
                    is AfterLoginAction.MenuItemAction -> {
                        builder.withMenuItem<WebLoginFragment.Builder>(afterLoginAction.menuItemId)
                        builder.withMenu()
                        builder.build()
                    }
                    is AfterLoginAction.InlineMenuItemAction -> {
                        // An inline item needs both its id and its menu key, whereas
                        // MenuItemAction passes only the id.
                        builder.withMenuItem<WebLoginFragment.Builder>(afterLoginAction.menuItemId)
                        builder.withMenuKey<WebLoginFragment.Builder>(afterLoginAction.menuKey)
                        builder.withMenu()
                        builder.build()
                    }
                    else -> builder.build()
                }
            }
            is LoginFragment.Builder -> {
                // Mirrors the web branch step for step, with the native builder type.
                builder.withExitAction<LoginFragment.Builder>(exitAction)
                builder.withAfterLoginAction<LoginFragment.Builder>(afterLoginAction)
                builder.withBack()
                builder.noSearch = true
                when (afterLoginAction) {
                    is AfterLoginAction.LaunchGame -> {
                        builder.withGameInfo<LoginFragment.Builder>(afterLoginAction.gameInfo)
                        builder.withAnalyticsParams<LoginFragment.Builder>(afterLoginAction.analyticParams)
                        builder.build()
                    }
                    AfterLoginAction.OpenDeposit -> {
                        builder.showCashier<LoginFragment.Builder>()
                        builder.withMenu()
                        builder.build()
                    }
                    is AfterLoginAction.MenuItemAction -> {
                        builder.withMenuItem<LoginFragment.Builder>(afterLoginAction.menuItemId)
                        builder.withMenu()
                        builder.build()
                    }
                    is AfterLoginAction.InlineMenuItemAction -> {
                        builder.withMenuItem<LoginFragment.Builder>(afterLoginAction.menuItemId)
                        builder.withMenuKey<LoginFragment.Builder>(afterLoginAction.menuKey)
                        builder.withMenu()
                        builder.build()
                    }
                    else -> builder.build()
                }
            }
            else -> {
                // builder() only returns the two builder types above, so this branch acts as a
                // fallback.
                builder.build()
            }
        }
    }
}
