/*
 * Shows the Kambi sports web page inside a fragment, with a horizontal row of menu buttons placed
 * above or below the web view container. The fragment builds its presenter from the injected flows
 * and the base-class collaborators. When the view is created, it places the menu, fills the menu
 * from a filtered content flow and sets the menu's background colour. A tap on a menu item calls
 * removeSelf on supportChromeClient and then passes the item to the presenter. The presenter also
 * receives the subPage flow, and onScreenOpened reads that flow's current value.
 */
package com.bralevo.unified.sportswrapper.kambi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.R
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.commons.analytics.ScreenAnalyticsFragment
import com.bralevo.unified.utils.extentions.parseColor
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class KambiSportsWrapperFragment : BaseSportsWrapperFragment(), ScreenAnalyticsFragment {

    @Inject
    override lateinit var simplifiedLobbyState: MutableStateFlow<SimplifiedLobbyState>
    /**
     * The presenter receives this injected flow, and onScreenOpened maps its current value to a
     * URL for statistics.
     */
    @Inject
    lateinit var subPage: MutableStateFlow<String>
    override fun createPresenter(bundle: Bundle?): KambiSportsWrapperPresenter = KambiSportsWrapperPresenter(
        middle,
        this,
        navigator,
        lifecycleScope,
        viewModel,
        subPage,
        webViewClient
    )

    /**
     * This is resolved lazily on first access in initMenu, so middle must be usable by the time
     * the view is created.
     */
    val filters by lazy { middle.contentFilter }

    companion object {
        const val DEF_SUB_PAGE_VALUE = ""

        fun create(): KambiSportsWrapperFragment = Builder().build()
    }

    fun initMenu() {
        // A missing menuPosition counts as "Top". The comparison is case-sensitive, so any other
        // string, even "top", puts the menu at the bottom.
        val position = pageConfig.menuPosition ?: "Top"
        setMenuAligning(position == "Top")
        val itemsRecyclerView =
            findViewById<RecyclerView>(R.id.wrapperButtonsRecyclerView)
        // If the presenter is null, the click still calls removeSelf, but the action goes nowhere.
        val itemsAdapter = KambiWrapperMenuAdapter {
            supportChromeClient.removeSelf()
            presenter?.handleMenuAction(it)
        }
        val layout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemsRecyclerView?.layoutManager = layout
        itemsRecyclerView?.adapter = itemsAdapter
        // The filtering runs on the IO dispatcher. The onEach block runs in the lifecycle scope,
        // so the adapter is updated off the IO thread and collection stops with the fragment's
        // view lifecycle.
        filters.filter(pageConfig.menuStyle.orderedContent)
            .flowOn(Dispatchers.IO)
            .onEach {
                try {
                    itemsAdapter.items = it
                    if (!pageConfig.topBarScrollingEnable && itemsRecyclerView != null) {
                        // Stretch the items over the full width once all of them fit on screen
                        if (itemsRecyclerView.isLaidOut && !itemsRecyclerView.isLayoutRequested) {
                            // The width is split evenly only when the last item is visible,
                            // meaning every item already fits. For example, a measured width of
                            // 1080 with 4 items gives 270 each. Integer division drops the
                            // remainder, so 7 items get 154 each and 2 pixels stay unused.
                            if (itemsAdapter.items.isNotEmpty() && layout.findLastVisibleItemPosition() == itemsAdapter.items.size - 1) {
                                val width = itemsRecyclerView.measuredWidth / itemsAdapter.items.size
                                itemsAdapter.itemsWidth = width
                            }
                        } else {
                            // When layout is still pending, the width is measured on the next
                            // layout pass instead. Each emission that arrives before layout adds
                            // its own listener.
                            itemsRecyclerView.addOnLayoutChangeListener(object :
                                View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // Removing the listener first makes it fire only once, so
                                    // later layout changes do not reset the width.
                                    v.removeOnLayoutChangeListener(this)
                                    if (itemsAdapter.items.isNotEmpty() && layout.findLastVisibleItemPosition() == itemsAdapter.items.size - 1) {
                                        val width = v.measuredWidth / itemsAdapter.items.size
                                        itemsAdapter.itemsWidth = width
                                    }
                                }
                            })
                        }
                    }
                } catch (throwable: Throwable) {
                    // Failures while applying the menu items are ignored
                }
            }
            .onCompletion {

            }
            .catch {
                // Errors of the menu flow are ignored
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The value is read from the licensee configuration every time the property is accessed.
     */
    override val isSimplifiedCasinoEnabled: Boolean
        get() = middle.repository.configs.licenseeSettings.simplifiedCasinoEnabled.kambiSportsScreenEnabled

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_kambi_sports_wrapper, container, false)
    }

    override fun onScreenOpened() {
        // The screen is reported as "sports" together with the URL mapped from whichever subPage
        // value is current when this runs.
        middle.statistics.onScreenOpened("sports",
            middle.getUrls.getUrlMapping(subPage.value, false))
    }

    override val action: ActionType
        get() = ActionType.OpenSportsWrapper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initMenu launches its flow in viewLifecycleOwner's scope, so it can only run once the
        // view exists, which is why it comes after super.onViewCreated.
        initMenu()
        findViewById<View>(R.id.wrapperButtonsRecyclerView)
            ?.setBackgroundColor(parseColor(pageConfig.backgroundColor))
    }

    /**
     * This supplies the concrete fragment instance that HeaderFragment.Builder's build uses, and
     * companion create relies on it.
     */
    class Builder : HeaderFragment.Builder<KambiSportsWrapperFragment>() {
        override fun createFragment() = KambiSportsWrapperFragment()
    }

    /**
     * Both casts throw if the menu is missing or the web view container is missing. They also
     * throw if the menu's params are not RelativeLayout params.
     */
    fun setMenuAligning(atTop: Boolean) {
        val buttonsList =
            findViewById<RecyclerView>(R.id.wrapperButtonsRecyclerView)
        val wrapperLayoutParams = (buttonsList?.layoutParams as RelativeLayout.LayoutParams)
        // By default the menu sits at the parent bottom and the web view container keeps a bottom
        // margin equal to the menu height.
        var ruleToAdd = RelativeLayout.ALIGN_PARENT_BOTTOM
        var ruleToRemove = RelativeLayout.ALIGN_PARENT_TOP
        var topMargin = 0
        val menuHeight = requireContext().resources
            .getDimension(R.dimen.menu_sports_wrapper_height).toInt()
        var bottomMargin = menuHeight
        // At the top, the rules swap and the container's margin moves from bottom to top. For a
        // 48px menu height, the margins become (0, 48, 0, 0) instead of (0, 0, 0, 48).
        if (atTop) {
            ruleToAdd = RelativeLayout.ALIGN_PARENT_TOP
            ruleToRemove = RelativeLayout.ALIGN_PARENT_BOTTOM
            topMargin = menuHeight
            bottomMargin = 0
        }
        wrapperLayoutParams.addRule(ruleToAdd)
        // The opposite rule is removed so that repeated calls never leave both parent alignments
        // on the menu.
        wrapperLayoutParams.removeRule(ruleToRemove)
        val frameLayoutParams = (findViewById<FrameLayout>(
            R.id.externalPageWebViewContainer
        )?.layoutParams as ViewGroup.MarginLayoutParams)
        // Only the vertical margins are set here. Left and right are always reset to 0.
        frameLayoutParams.setMargins(0, topMargin, 0, bottomMargin)
    }
}
