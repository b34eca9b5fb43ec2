/*
 * Shows a menu style's items as a list, with a title row at the start of each group, and passes
 * clicks and switch changes to the presenter. The arguments set by newInstance choose the menu
 * parent, the style, the title, the header buttons and whether the screen runs as a sub page. On a
 * sub page, onAttach wraps the navigator. Items with a submenu, or with an action the container
 * hosts, then go to the parent fragment manager as fragment results. Other items, and a back press
 * with no container screen left to pop, go to the activity's navigator. The scroll position is
 * kept in a view model from onPause until the next showItems.
 */
package com.bralevo.unified.submenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuParent
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.databinding.SettingsItemTitleBinding
import com.bralevo.unified.databinding.SettingsItemViewBinding
import com.bralevo.unified.dialogs.biometrics.BiometricsDialogs
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.navigation.BackPressedNavigator
import com.bralevo.unified.submenu.submenuContainerFragment.SubmenuContainerFragment
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextStyle

/**
 * A menu screen: the items of a menu style, grouped under their group titles, with switches for
 * the settings items. Inside a submenu container (a sub page), items that open a submenu or a
 * screen the container hosts are handed to the container as fragment results; every other item
 * goes to the activity's navigator.
 */
class SubmenuFragment : HeaderFragment<SubmenuContract.Presenter, SubmenuContract.Navigator>(),
    SubmenuContract.View, SubmenuScreenHelper {

    /**
     * The header base class builds the fragment and its header arguments; newInstance adds this
     * screen's own keys afterwards.
     */
    class Builder : HeaderFragment.Builder<SubmenuFragment>() {
        override fun createFragment() = SubmenuFragment()
    }

    /**
     * This is read on every access; a missing argument, or one of another type, falls back to
     * MenuParent.MORE.
     */
    private val menuParent: MenuParent
        get() = requireArguments().getSerializable(KEY_PARENT) as? MenuParent ?: MenuParent.MORE

    /**
     * It is looked up once, on first use; if the menu config has no style with this id under the
     * parent, requireNotNull throws.
     */
    private val menuItemStyle: MenuItemWrapperStyle by lazy {
        requireNotNull(
            middle.repository.menuConfig.getMenuItemStyleById(requireArguments().getString(KEY_STYLE_ID), menuParent)
        )
    }

    /**
     * This is false when there are no arguments or when the key is absent.
     */
    private val isSubPage: Boolean
        get() = arguments?.getBoolean(KEY_IS_SUB_PAGE, false) == true

    override val screenName: String?
        get() = arguments?.getString(KEY_SCREEN_NAME)

    override val viewContext: Context
        get() = requireContext()

    /**
     * The view model outlives the view, so the saved scroll state is still there when the view is
     * rebuilt.
     */
    private val stateViewModel: SubmenuStateViewModel by viewModels()
    /**
     * The adapter is created with the fragment and reused when the view is rebuilt; each showItems
     * replaces its rows.
     */
    private val adapter = SubmenuAdapter()
    private var recycler: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The wrapper overrides only back handling and menu actions and hands everything else to
        // the navigator it wraps.
        if (isSubPage) {
            navigator = SubPageNavigator(navigator)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): SubmenuContract.Presenter =
        SubmenuPresenter(this, navigator, middle, menuItemStyle, menuParent, lifecycleScope)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_submenu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The account button stays off unless the caller asked for it.
        headerView.setUserStateControlEnabled(requireArguments().getBoolean(KEY_WITH_MY_ACCOUNT_BUTTON, false))
        // The title argument is a text key that I18N translates; a missing key leaves the title
        // null.
        showTitle(requireArguments().getString(KEY_TITLE)?.let { I18N[it] })
        recycler = view.findViewById<RecyclerView>(R.id.submenu_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    /** The submenu container paints the menu's background behind this screen. */
    override fun applyScreenBackground(rootView: View) = Unit

    override fun onPause() {
        // The state is saved while the view still exists; showItems restores it once the rows are
        // set again.
        stateViewModel.scrollState = recycler?.layoutManager?.onSaveInstanceState()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clearing the reference stops the destroyed list from being held; the calls that use
        // recycler do nothing while it is null.
        recycler = null
        super.onDestroyView()
    }

    override fun showBiometricsEnabledDialog() {
        BiometricsDialogs.showBiometricsEnabledDialog(true, childFragmentManager)
    }

    /** Each group starts with a title row holding the group's text. */
    override fun showItems(items: List<SubmenuItem>) {
        val rows = mutableListOf<SubmenuItem>()
        items.forEach { item ->
            if (item.hasTitle() && item.groupingText != rows.lastOrNull()?.groupingText) {
                rows.add(item.createTitleItem())
            }
            rows.add(item)
        }
        adapter.rows = rows
        adapter.notifyDataSetChanged()
        // The state is restored after the rows are set so the position has rows to land on; the
        // saved state stays and is applied again on every later showItems.
        stateViewModel.scrollState?.let { recycler?.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun showTitle(title: String?) {
        headerView.setTitleWithMode(title)
    }

    override fun scrollContentUp() {
        recycler?.smoothScrollToPosition(0)
    }

    override fun updateInboxMessagesItem(unreadMessagesCount: Int) {
        // Only inbox rows take the badge, and a count of zero or less hides it.
        adapter.rows.filter { it.menuItemStyle.actionType == ActionType.OpenInbox }
            .forEach { it.badgeEnabled = unreadMessagesCount > 0 }
        updateItems()
    }

    override fun updateItems() {
        adapter.notifyDataSetChanged()
    }

    override fun openSettingsScreen() {
        // This goes through openSubmenuScreen, so settings open in the container with a back
        // button; nothing happens when this parent has no settings element.
        middle.repository.menuConfig.getMenuItemStyleById(MenuStyle.MENU_APP_ELEMENT_SETTINGS, menuParent)
            ?.let { openSubmenuScreen(it) }
    }

    override fun openSubmenuScreen(item: MenuItemWrapperStyle) {
        // The bundle carries only the item's id, the menu parent, the back button flag and the
        // screen name, not the style itself.
        parentFragmentManager.setFragmentResult(SubmenuContainerFragment.SUBMENU_ITEM_CLICKED, itemArguments(item, true))
    }

    override fun openMenuItem(item: MenuItemWrapperStyle) {
        // This sends the same bundle under MENU_ITEM_CLICKED, without a back button.
        parentFragmentManager.setFragmentResult(SubmenuContainerFragment.MENU_ITEM_CLICKED, itemArguments(item, false))
    }

    private fun itemArguments(item: MenuItemWrapperStyle, withBackButton: Boolean) = bundleOf(
        SubmenuContainerFragment.PARENT to menuParent,
        SubmenuContainerFragment.MENU_ITEM_STYLE_ID to item.id,
        SubmenuContainerFragment.WITH_BACK_BUTTON to withBackButton,
        SubmenuContainerFragment.SCREEN_NAME to screenName
    )

    /**
     * The activity's navigator, except that items with a submenu, and items whose screen the
     * container hosts, open inside the container, and back closes the container's screen on top first.
     */
    private inner class SubPageNavigator(private val activityNavigator: SubmenuContract.Navigator) :
        SubmenuContract.Navigator by activityNavigator, BackPressedNavigator {
        override fun handleBackPress() {
            // With more than one entry, the container's top screen is popped. Otherwise the
            // activity's navigator handles back, and nothing happens if it is not a
            // BackPressedNavigator.
            if (parentFragmentManager.backStackEntryCount > 1) parentFragmentManager.popBackStack()
            else (activityNavigator as? BackPressedNavigator)?.handleBackPress()
        }

        override fun handleMenuAction(menuItemStyle: MenuItemWrapperStyle, order: String?) = when {
            // The submenu check comes first, so an item with children opens its submenu even when
            // its action is one the container hosts.
            !menuItemStyle.submenuChildList.isNullOrEmpty() -> openSubmenuScreen(menuItemStyle)
            menuItemStyle.actionType in CONTAINER_ACTIONS -> openMenuItem(menuItemStyle)
            else -> activityNavigator.handleMenuAction(menuItemStyle, order)
        }
    }

    private inner class SubmenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<SubmenuItem> = emptyList()

        override fun getItemCount() = rows.size

        /**
         * Title rows and item rows need different layouts; onCreateViewHolder chooses the binding
         * by this type.
         */
        override fun getItemViewType(position: Int) = if (rows[position].titleItem) TYPE_TITLE else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_TITLE) {
                val binding = SettingsItemTitleBinding.inflate(inflater, parent, false)
                // The binding is kept in the view's tag so that onBindViewHolder can tell the two
                // kinds of row apart by its class.
                object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
            } else {
                val binding = SettingsItemViewBinding.inflate(inflater, parent, false)
                object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            when (val binding = holder.itemView.tag) {
                is SettingsItemTitleBinding -> {
                    // A group named "unnamed" keeps its spacing but shows no text.
                    binding.settingsTitle.isVisible = !item.noNameGroup()
                    binding.settingsTitle.text = item.groupingText
                }
                is SettingsItemViewBinding -> bindItem(binding, item)
            }
        }

        private fun bindItem(binding: SettingsItemViewBinding, item: SubmenuItem) {
            val style = item.menuItemStyle
            // A switch row shows the switcher in place of the arrow.
            val isSwitch = style.actionType == ActionType.Switch
            binding.settingsItemText.text = I18N[style.name]
            binding.settingsItemText.applyTextStyle(style)
            binding.settingsItemSubtext.text = item.subtextTitle
            binding.settingsItemSubtext.isVisible = !item.subtextTitle.isNullOrEmpty()
            binding.description.isVisible = false
            binding.settingsItemIcon.applyStyle(style)
            binding.viewBadge.isVisible = item.badgeEnabled
            binding.arrowNext.isVisible = !isSwitch
            binding.switcher.isVisible = isSwitch
            // The listener is cleared first, so showing the stored state reports no change.
            binding.switcher.setOnCheckedChangeListener(null)
            binding.switcher.isChecked = item.isEnabled
            // The listener holds this row's item, so a recycled view reports changes for the item
            // bound to it last.
            binding.switcher.setOnCheckedChangeListener { _, checked -> presenter?.onItemChanged(item, checked) }
            // A click anywhere on the row goes to the presenter, for switch rows as well.
            binding.root.setOnClickListener { presenter?.onItemClick(item) }
        }
    }

    companion object {
        private const val KEY_PARENT = "submenu_parent"
        private const val KEY_TITLE = "submenu_title"
        private const val KEY_STYLE_ID = "submenu_style_id"
        private const val KEY_WITH_MY_ACCOUNT_BUTTON = "submenu_with_my_account_button"
        private const val KEY_SCREEN_NAME = "submenu_screen_name"
        private const val KEY_IS_SUB_PAGE = "submenu_is_sub_page"
        /**
         * These are the two view types getItemViewType returns.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_ITEM = 1

        /** The actions whose screens the submenu container opens itself. */
        private val CONTAINER_ACTIONS = setOf(
            ActionType.OpenGameManagement, ActionType.OpenGameManagementAutomatically, ActionType.OpenInbox,
            ActionType.OpenChat, ActionType.OpenForgotPassword, ActionType.OpenAbout, ActionType.OpenUrl,
            ActionType.OpenPreferredWelcomePageSelector
        )

        /**
         * The header has no settings or inbox buttons, so those two flags show nothing here; the
         * settings entry opens through [openSettingsScreen].
         */
        fun newInstance(
            parent: MenuParent,
            name: String?,
            menuItemStyle: MenuItemWrapperStyle,
            withBackButton: Boolean,
            withMyAccountButton: Boolean,
            withSettingsButton: Boolean,
            withInboxButton: Boolean,
            screenName: String,
            isSubPage: Boolean
        ): SubmenuFragment = Builder().apply {
            // Every menu screen is built with noSearch set; the back button is added only when the
            // caller asks for it.
            if (withBackButton) withBack()
            noSearch = true
        }.build().also {
            // The screen's keys are added to the arguments the builder created, next to the
            // header's own; requireArguments throws if the builder set none.
            it.requireArguments().putAll(
                bundleOf(
                    KEY_PARENT to parent,
                    KEY_TITLE to name,
                    KEY_STYLE_ID to menuItemStyle.id,
                    KEY_WITH_MY_ACCOUNT_BUTTON to withMyAccountButton,
                    KEY_SCREEN_NAME to screenName,
                    KEY_IS_SUB_PAGE to isSubPage
                )
            )
        }
    }
}
