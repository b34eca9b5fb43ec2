/*
 * Builds the lobby's promotion lists (banners, promotion page items and welcome promotions) as
 * Flows that re-run their filtering whenever an update signal fires. Promotions from config, or
 * CMS banners when that feature is enabled and its cache is filled, pass through content
 * filtering, a wager-state check, an image check, action validation, date filters and segmentation
 * ids. They are then mapped to PromotionItem and sorted. Date filtering records each filter's
 * current match in a shared map. A background thread rechecks that map every minute, fires both
 * update signals when any result flips, and exits once the map is empty.
 */
package com.bralevo.middle.promotions

import android.content.Context
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.content.ContentFilter
import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.middle.features.promotionsscreentype.PromotionsScreenType
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.CategoryContentRule
import com.bralevo.middle.model.config.lobby.NonWageredPlayerRule
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.promotions.PromotionRaw
import com.bralevo.middle.model.config.promotions.PromotionType
import com.bralevo.middle.model.config.promotions.getDateFilter
import com.bralevo.middle.promotions.portalApi.CMSBannerCache
import com.bralevo.middle.promotions.portalApi.model.CMSBanner
import com.bralevo.middle.promotions.portalApi.model.getAction
import com.bralevo.middle.promotions.portalApi.model.getActionData
import com.bralevo.middle.promotions.portalApi.model.getDateFilters
import com.bralevo.middle.promotions.portalApi.model.toCasinoBanners
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.PlayerStatistics
import com.bralevo.unified.utils.coroutines.onNext
import java.text.ParseException
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The repository defaults to the middle layer's repository, so callers may omit it.
 */
internal class PromotionsImpl(
    private val contentFilter: ContentFilter,
    private val middleLayer: IMiddleLayer,
    private val gamesRepository: GamesRepository,
    private val settings: Settings,
    private val sharedPreferencesPromotionCache: SharedPreferencesPromotionCache,
    private val context: Context,
    private val repository: Repository = middleLayer.repository,
    private val segmentationIdsContainer: SegmentationIdsContainer
) : Promotions {

    companion object {
        const val TAG = "Promotions"
        /**
         * These are the action types a promotion may carry; canKeepItem drops any item whose
         * non-null action type is not in this list.
         */
        val PROMOTION_SUPPORTED_ACTIONS = listOf(
            ActionType.OpenGameCategory,
            ActionType.OpenUrl,
            ActionType.OpenUrlInBrowser,
            ActionType.OpenExternalUrl,
            ActionType.LaunchGame,
            ActionType.OpenApp,
            ActionType.ProcessDeepLink,
            ActionType.Login,
            ActionType.OpenLogin,
            ActionType.None,
            ActionType.OpenCashier
        )
        /**
         * This is the last fixed key in the style path walked by getStyleByKey before the
         * promotion id.
         */
        const val PROMOTION_CELL_STYLE = "promotion_cell_styles:styles"

        /**
         * Key of the "all" entry in promotionsCategories, whose order preferences drive
         * getSortedPromotionsCategoryAll.
         */
        const val CATEGORY_ALL = "home_filter:all"
        /**
         * Category key that relatedToCategory treats as matching every promotion.
         */
        const val FILTER_KEY_ALL = "all"
    }

    override var promotionCashMap: MutableMap<String, DataContainer> = LinkedHashMap()
    override var categorySelected = ""
    override var scrolledX: Int = 0

    /**
     * These update signals are combined with the promotion lists in getCombinedFlow, so pushing
     * one re-runs the whole filter pipeline. bannerUpdates also drives welcome promotions and the
     * CMS banner branch.
     */
    private val bannerUpdates = MutableStateFlow(Unit)
    private val pagePromotionUpdates = MutableStateFlow(Unit)
    /**
     * Maps each date filter to its last observed match result. The map is guarded by synchronizing
     * on itself, and that same lock also guards refresherThread.
     */
    private val pendingDateFilters = hashMapOf<DateFilter, Boolean>()
    /**
     * Null while no refresher is running; it is set and cleared only under the pendingDateFilters
     * lock.
     */
    private var refresherThread: Thread? = null

    private val cmsBannerCache = CMSBannerCache()

    /**
     * Each access builds a new pipeline through getPagePromotions.
     */
    override val promotionsState: Flow<PromotionsState>
        get() = getPagePromotions().map(::PromotionsState)

    override fun cachePromotionsScreenType(promotionsScreenType: PromotionsScreenType?) {
        sharedPreferencesPromotionCache.cachePromotionsScreenType(promotionsScreenType)
    }

    override fun cacheOrderedContentKeys(keys: Set<String>) {
        sharedPreferencesPromotionCache.cacheOrderedContentKeys(keys)
    }

    override fun requirePromotionsScreenType(): PromotionsScreenType? {
        return sharedPreferencesPromotionCache.requirePromotionsScreenType()
    }

    override fun requireOrderedContentKeys(): Set<String> {
        return sharedPreferencesPromotionCache.requireOrderedContentKeys()
    }

    /**
     * Clearing the map does not interrupt the thread: the refresher sees the empty map after its
     * current one-minute sleep, nulls itself and exits.
     */
    override fun stopRefresher() {
        synchronized(pendingDateFilters) { pendingDateFilters.clear() }
    }

    /**
     * Each access builds a new filtered Flow from the current config; a null promotions list
     * becomes empty.
     */
    private val filteredPromotions: Flow<List<PromotionRaw>>
        get() = contentFilter.filter(repository.configs.promotionsContent.promotions ?: emptyList())

    /**
     * An id that matches no welcome section yields an empty list rather than an error.
     */
    private fun getFilteredWelcomePromotions(promotionsContentId: String): Flow<List<PromotionRaw>> =
        contentFilter.filter(
            repository.configs.welcomePromotionsConfig.promotionSectionsList.firstOrNull { promotionsContentId == it.id }?.promotions
                ?: emptyList()
        )

    /**
     * Logged-out players get no ids, so for them only promotions without a segmentation id survive
     * getCombinedFlow.
     */
    private val promotionsSegmentationIds: List<String>
        get() = if (repository.userInfo.isLoggedIn) segmentationIdsContainer.segmentationIds else emptyList()

    /**
     * The CMS-or-config choice is made once per call from the cache state at that moment, so a
     * Flow obtained before syncCMSBanners stays on the config branch. CMS banners skip the wager,
     * image and segmentation checks. Their addDateFilters overload keeps every banner whose action
     * passes and only records its date filters.
     */
    override fun getBannerPromotions(styleId: String, style: Style): Flow<List<PromotionItem>> {
        if (repository.configs.licenseeSettings.cms_banner_enabled && cmsBannerCache.bannerCache != null) {
            return bannerUpdates
                .map {
                    cmsBannerCache.bannerCache.orEmpty()
                        .filter { banner -> addDateFilters(banner) }
                        .map { banner -> banner.toCasinoBanners(style, repository, context) }
                }
        } else {
            return getCombinedFlow(bannerUpdates, filteredPromotions)
                .map {
                    it.filter { promo -> promo.type == PromotionType.BANNER || promo.type == PromotionType.BANNER_PAGE }
                        .map { promo -> promo.toPromotionItem(style, true) }
                }
                .map(::sortByWagering)
                .map(::sortByPinned)
        }
    }

    /**
     * Both branches use config promotions of types PAGE and BANNER_PAGE; the CMS branch only adds
     * reordering by the "all" category.
     */
    private fun getPagePromotions(): Flow<List<PromotionItem>> {
        if (repository.configs.licenseeSettings.cms_banner_enabled && cmsBannerCache.bannerCache != null) {
            return getCombinedFlow(pagePromotionUpdates, filteredPromotions)
                .map {
                    getSortedPromotionsCategoryAll(
                        it.filter { promo -> promo.type != PromotionType.BANNER }
                            .map { promo -> promo.toPromotionItem(isLandscape = false) }
                    )
                }
        } else {
            return getCombinedFlow(pagePromotionUpdates, filteredPromotions)
                .map {
                    it.filter { promo -> promo.type != PromotionType.BANNER }
                        .map { promo -> promo.toPromotionItem(isLandscape = false) }
                }
        }
    }

    /**
     * Emissions without the id are dropped, so the Flow stays silent until a matching promotion
     * passes the filters.
     */
    override fun getPagePromotionById(id: String): Flow<PromotionItem> {
        return getPagePromotions()
            .map { it.firstOrNull { promo -> promo.id == id } }
            .filterNotNull()
    }

    /**
     * Welcome promotions ride on bannerUpdates, so the refresher re-emits them together with
     * banners.
     */
    override fun getWelcomePromotions(promotionsId: String, style: Style): Flow<List<PromotionItem>> =
        getCombinedFlow(bannerUpdates, getFilteredWelcomePromotions(promotionsId))
            .map { it.map { promo -> promo.toPromotionItem(style, true) } }
            .map(::sortByWagering)
            .map(::sortByPinned)

    /**
     * Re-emits the promotions on every update signal and keeps only those the player may see now
     */
    private fun getCombinedFlow(
        updates: MutableStateFlow<Unit>,
        promotions: Flow<List<PromotionRaw>>
    ): Flow<List<PromotionRaw>> =
        filterWageredPromo(combine(updates, promotions) { _, list -> list })
            .map { it.filter(::hasImageUrl) }
            .map { it.filter { promo -> addDateFilters(promo) } }
            .map {
                // The wager check runs first and may suspend on a statistics refresh; date filters
                // are registered only for items that passed the image check. A null or empty
                // segmentation id makes a promotion visible to everyone.
                it.filter { promo ->
                    promo.segmentationId.isNullOrEmpty() || promotionsSegmentationIds.contains(promo.segmentationId)
                }
            }

    private fun filterWageredPromo(flow: Flow<List<PromotionRaw>>): Flow<List<PromotionRaw>> =
        flow.map { promotions ->
            val wagerState = getUpdatedWagerState()
            // PromotionRaw is passed as the NonWageredPlayerRule that isValidState reads.
            promotions.filter { isValidState(it, wagerState) }
        }

    /**
     * Returns the stored state when the player is logged out or already wagered. Otherwise it
     * refreshes lifetime statistics first, so each emission for a logged-in non-wagered player
     * triggers a refresh.
     */
    private suspend fun getUpdatedWagerState(): PlayerStatistics.WagerState {
        val userInfo = repository.userInfo
        if (!userInfo.isLoggedIn || userInfo.playerStatisticsData.wagerState == PlayerStatistics.WagerState.WAGERED) {
            return userInfo.playerStatisticsData.wagerState
        }
        middleLayer.umsService.updatePlayerLifetimeStatistics()
        return repository.userInfo.playerStatisticsData.wagerState
    }

    /**
     * Walks the nested style config down to the promotion's id; a missing level at any step yields
     * null.
     */
    private fun getStyleByKey(item: PromotionRaw): Style? {
        return repository.getCommonStyles()
            .getConfigStyle("screen_tabs:promotions_and_external")
            ?.orderedContent?.get("tab_element:promotions")
            ?.getStyleByKey("screen_promotions:promotions")
            ?.getStyleByKey(PROMOTION_CELL_STYLE)
            ?.getStyleByKey(item.id)
    }

    /**
     * The default style is looked up by promotion id, and an explicit style overrides it.
     * isLandscape is forwarded as getImageUrl's isBanner flag, and a missing image becomes an
     * empty string.
     */
    private fun PromotionRaw.toPromotionItem(style: Style? = getStyleByKey(this), isLandscape: Boolean): PromotionItem {
        return PromotionItem(
            id,
            name,
            description,
            getImageUrl(this, isLandscape) ?: "",
            action,
            actionData,
            actionButtonText,
            optInPlayerTag,
            isPinned,
            showForNonWageredPlayerOnly,
            moreInfoText,
            style,
            categories,
        )
    }

    private fun getImageUrl(item: PromotionRaw, isBanner: Boolean): String? {
        return when {
            isBanner -> {
                when {
                    // Landscape prefers the landscape banner and falls back to portrait.
                    AndroidUtils.isLandscape(context) -> item.imageBannerLandscape ?: item.imageBannerPortrait
                    else -> item.imageBannerPortrait
                }
            }
            else -> item.imagePromotionPage
        }
    }

    /**
     * Mirrors getImageUrl's banner selection, so an item is dropped when the image it would show
     * is missing; BANNER_PAGE needs both images.
     */
    private fun hasImageUrl(item: PromotionRaw): Boolean {
        val image = if (AndroidUtils.isLandscape(context)) {
            item.imageBannerLandscape ?: item.imageBannerPortrait
        } else {
            item.imageBannerPortrait
        }
        val imagePromotionsPage = item.imagePromotionPage
        return when (item.type) {
            PromotionType.BANNER -> image.isNullOrEmpty().not()
            PromotionType.PAGE -> imagePromotionsPage.isNullOrEmpty().not()
            PromotionType.BANNER_PAGE -> image.isNullOrEmpty().not() && imagePromotionsPage.isNullOrEmpty().not()
        }
    }

    private fun sortByPinned(list: List<PromotionItem>): List<PromotionItem> =
        list.sortedByDescending { it.isPinned }

    private fun sortByWagering(list: List<PromotionItem>): List<PromotionItem> =
        list.sortedByDescending { it.showForNonWageredPlayerOnly }

    /**
     * Filling the cache here is what switches later getBannerPromotions and getPagePromotions
     * calls onto their CMS branches.
     */
    override suspend fun syncCMSBanners() {
        cmsBannerCache.syncWithCMS(repository)
    }

    /**
     * Sorts promotions by the category order configured for the "all" category
     */
    private fun getSortedPromotionsCategoryAll(list: List<PromotionItem>): List<PromotionItem> {
        // A null at any step, or an empty order, returns the list unchanged.
        val sortedOrder = repository.configs.filters.promotionsCategories?.get(CATEGORY_ALL)?.categoryOrderPreferences?.getSortOrder(middleLayer)

        if (sortedOrder.isNullOrEmpty()) {
            return list
        }

        // mutableSetOf keeps insertion order, and an item already added keeps its first position.
        // Traced with order [x,y] and list [P(y), Q(none), R(x,y)]: x adds R, y adds P, addAll
        // appends Q, giving R,P,Q.
        val sortedPromotions = mutableSetOf<PromotionItem>()
        sortedOrder.forEach { sortedCategory ->
            list.forEach {
                if (it.categories?.contains(sortedCategory) == true) {
                    sortedPromotions.add(it)
                }
            }
        }

        // Items matching no ordered category are appended in their original order.
        sortedPromotions.addAll(list)

        return sortedPromotions.toList()
    }

    /**
     * Checks that the promo data is relevant to the needed category
     */
    private fun relatedToCategory(promoItem: PromotionItem, categoryKey: String): Boolean {
        if (FILTER_KEY_ALL == categoryKey) {
            return true
        }
        // Null categories never match a specific key.
        return promoItem.categories?.contains(categoryKey) ?: false
    }

    /**
     * Returns validation rule depending on the promotion category settings,
     * whether it can be used or not depending on the number of promotions.
     */
    fun isValidCategory(rule: CategoryContentRule, data: List<PromotionItem>?): Boolean {
        // A rule that does not hide empty categories always passes. Otherwise null or empty data
        // fails, and non-empty data passes if any item belongs to the rule's id.
        return when {
            rule.hideCategoryIfEmpty.not() -> true
            data?.isNotEmpty() == true -> data.any { relatedToCategory(it, rule.id) }
            else -> false
        }
    }

    /**
     * Verification that the promotion is valid and can be used in the project
     */
    private fun canKeepItem(actionType: ActionType?, action: LobbyAction?): Boolean {
        // Items with no action type are always kept.
        if (actionType == null) {
            return true
        }

        if (PROMOTION_SUPPORTED_ACTIONS.contains(actionType).not()) {
            return false
        }

        // Supported types not named below (ProcessDeepLink, Login, OpenLogin, None, OpenCashier)
        // pass without further checks.
        when (actionType) {
            // Requires the feature flag, a subPageId, and a category that the games repository
            // knows.
            ActionType.OpenGameCategory -> {
                if (settings.openCategoryFeatureSupported.not()) return false
                if (action?.subPageId.isNullOrEmpty()) return false
                if (gamesRepository.getCategory(action?.subPageId.orEmpty()) == null) return false
            }

            ActionType.LaunchGame -> {
                if (action?.gameId.isNullOrEmpty()) return false
                if (gamesRepository.getGame(action?.gameId.orEmpty()) == null) return false
            }

            // All three URL actions need only a non-empty url.
            ActionType.OpenUrl, ActionType.OpenUrlInBrowser, ActionType.OpenExternalUrl -> return action?.url.isNullOrEmpty().not()

            // OpenApp needs both a package name and a url.
            ActionType.OpenApp -> {
                if (action?.appPackageName.isNullOrEmpty()) return false
                if (action?.url.isNullOrEmpty()) return false
            }

            else -> {}
        }

        return true
    }

    /**
     * Re-checks the date filters every minute and fires updates when any of them changes its state
     */
    private fun initRefresherIfNecessary() {
        // Checking and starting under the lock lets at most one refresher thread be created at a
        // time.
        synchronized(pendingDateFilters) {
        if (refresherThread != null) return

        refresherThread = Thread {
            while (true) {
                // The first recheck happens one minute after start.
                Thread.sleep(TimeUnit.MINUTES.toMillis(1))

                val isEmpty = synchronized(pendingDateFilters) {
                    // Nulling refresherThread under the same lock as the empty check matters when
                    // a filter is added concurrently. Either the thread sees it and keeps running,
                    // or the adder then sees null and starts a new thread.
                    pendingDateFilters.isEmpty().also { if (it) refresherThread = null }
                }
                if (isEmpty) {
                    break
                }

                val now = Date()
                val shouldUpdate = synchronized(pendingDateFilters) {
                    // Once any filter differs from its recorded result, every entry is refreshed
                    // to the current result. For example, a filter recorded true with an end time
                    // of 10:00 is found false on the first wake after 10:00; entries are updated
                    // and the signals fire once.
                    val changed = pendingDateFilters.entries.firstOrNull { it.key.match(now) != it.value }
                    if (changed != null) {
                        for (c in pendingDateFilters.keys) {
                            pendingDateFilters[c] = c.match(now)
                        }
                    }
                    changed
                }
                if (shouldUpdate != null) {
                    // Both signals fire whichever filter changed, and the re-run pipeline
                    // re-registers the current states.
                    bannerUpdates.onNext(Unit)
                    pagePromotionUpdates.onNext(Unit)
                }
            }
        }
                .also { it.start() }
        }
    }

    /**
     * Hides an item only when it is marked non-wagered-only and the player is wagered.
     */
    private fun isValidState(rule: NonWageredPlayerRule, statistics: PlayerStatistics.WagerState): Boolean {
        val isWagered = statistics == PlayerStatistics.WagerState.WAGERED

        if (rule.showForNonWageredPlayerOnly.not()) return true

        if (isWagered) return false

        return true
    }

    private fun addDateFilters(item: PromotionRaw): Boolean {
        // Validating the action first means rejected items never register date filters.
        if (canKeepItem(item.action, item.actionData).not()) {
            return false
        }

        val now = Date()

        val dateFilter = item.getDateFilter(repository)

        // Every filter is tracked with its current state, so a change of state fires an update.
        val isActive = dateFilter.match(now)
        synchronized(pendingDateFilters) { pendingDateFilters[dateFilter] = isActive }
        initRefresherIfNecessary()

        // The item is visible exactly while its date filter matches now.
        return isActive
    }

    @Throws(ParseException::class)
    private fun addDateFilters(banner: CMSBanner): Boolean {
        if (canKeepItem(banner.getAction(context), banner.getActionData(context)).not()) {
            return false
        }

        val now = Date()

        synchronized(pendingDateFilters) {
            // Every date filter of the banner is recorded so that the refresher can signal when
            // any of them flips.
            for (dateFilter in banner.getDateFilters()) {
                pendingDateFilters[dateFilter] = dateFilter.match(now)
            }
        }
        initRefresherIfNecessary()

        // Once its action passes, the banner is kept whatever its date filters currently match.
        return true
    }
}
