/*
 * Decides whether items that carry a Filter may be shown. filterItem casts an item to FilteredItem
 * and runs isAllowed on its filter, and the list and flow variants are built on filterItem.
 * isAllowed checks, in order, the login state, the player's tags, and then the language, country,
 * platform and regulation, each through passes with lists merged by values. Login state, tags,
 * country and configs are read from the repository at the moment of each call, so every run
 * reflects the current state.
 */
package com.bralevo.middle.data.content

import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.bralevo.unified.commons.model.filter.Visibility
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Checks an item's [Filter] against the login state, the player's tags, the device language and
 * country, the platform and the licensee's regulation. Items that carry no filter always pass.
 */
class ContentFilterImpl(
    private val userService: UserService,
    private val repository: Repository,
) : ContentFilter {

    /**
     * An item that is not a FilteredItem, or whose filter is null, is returned unchanged, and a
     * null item returns null.
     */
    override fun <T> filterItem(item: T?): T? {
        val filter = (item as? FilteredItem)?.filter ?: return item
        return if (isAllowed(filter)) item else null
    }

    /**
     * Since filterItem(null) is null, null entries are dropped from the list along with refused
     * items.
     */
    override fun <T> filterItems(items: List<T>): List<T> = items.filter { filterItem(it) != null }

    /**
     * The content rules run first, so the caller's filter only ever sees games the rules admit.
     */
    override fun filterItems(items: List<LobbyGameInfo>, filter: GamesRepository.Filter): List<LobbyGameInfo> =
        filterItems(items).filter { filter.accept(it) }

    /**
     * onStart(emit(null)) yields one filtered list as soon as the flow is collected, before any
     * login event. Each later event re-filters the same list, and the event's value is ignored.
     */
    override fun <T> filter(items: List<T>): Flow<List<T>> =
        userService.loginEventFlow
            .onStart { emit(null) }
            .map { filterItems(items) }

    /**
     * The typed user state wins over its string form; a null or any other visibility passes this
     * step.
     */
    private fun isAllowed(filter: Filter): Boolean {
        val loggedIn = repository.userInfo.isLoggedIn
        when (filter.allowed_user_state ?: filter.stringAllowed_user_state) {
            Visibility.LOGGED_IN -> if (!loggedIn) return false
            Visibility.LOGGED_OUT -> if (loggedIn) return false
            else -> Unit
        }
        val tags = repository.userInfo.playerTags?.tags.orEmpty().mapNotNull { it.name }
        val allowedTags = values(filter.allowed_user_ims_tags, filter.stringAllowed_user_ims_tags)
        // A tag allow list needs at least one case-insensitive match, e.g. allowed ["VIP"] with
        // player tags ["vip","new"] passes. A player with no tags, or an allow list given with no
        // values, fails.
        if (allowedTags != null && allowedTags.none { tag -> tags.any { it.equals(tag, ignoreCase = true) } }) {
            return false
        }
        // && stops at the first failing check. The language is the device default locale's
        // language code.
        return passes(Locale.getDefault().language,
                values(filter.allowed_languages, filter.stringsAllowed_languages),
                values(filter.blocked_languages, filter.stringsBlocked_languages)) &&
            passes(repository.currentCountryCode,
                values(filter.allowed_countries, filter.stringsAllowed_countries),
                values(filter.blocked_countries, filter.stringsBlocked_countries)) &&
            passes(PLATFORM,
                values(filter.allowed_platforms, filter.stringsAllowed_platforms),
                values(filter.blocked_platforms, filter.stringsBlocked_platforms)) &&
            passes(repository.configs.regulationType,
                values(filter.allowed_regulations, filter.stringsAllowed_regulations),
                values(filter.blocked_regulations, filter.stringsBlocked_regulations))
    }

    /** An allow list admits only its values, a block list refuses its values; absent lists admit all. */
    private fun passes(value: String?, allowed: List<String>?, blocked: List<String>?): Boolean {
        // The allow list is checked before the block list, and a null value matches no entry. So
        // with value "GB", allowed ["gb","ie"] passes, but adding blocked ["GB"] fails; a null
        // value fails any allow list and passes a block list alone.
        if (allowed != null && allowed.none { it.equals(value, ignoreCase = true) }) return false
        return blocked == null || blocked.none { it.equals(value, ignoreCase = true) }
    }

    /** The plain and the "strings:" form of one rule together; null when neither is given. */
    private fun values(plain: OrderedJSONObject<String>?, strings: OrderedJSONObject<String>?): List<String>? =
        if (plain == null && strings == null) null
        else plain?.values.orEmpty() + strings?.values.orEmpty()

    companion object {
        // Compared case-insensitively against the filter's platform lists like any other value.
        private const val PLATFORM = "android"
    }
}
