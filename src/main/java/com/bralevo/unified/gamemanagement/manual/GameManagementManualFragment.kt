/*
 * Shows the downloaded games as a grid of selectable tiles and runs deletion through
 * GameManagementManualPresenter. The fragment owns the selection. Tile taps go through
 * selectClicked, which updates the selection and the delete button. The delete button sends the
 * selection to the presenter, which asks back for the approve dialog, removes the games and then
 * calls showGames or showNoGames. showGames resets the selection, so nothing is picked after a
 * reload.
 */
package com.bralevo.unified.gamemanagement.manual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

import com.bralevo.unified.recycler.SectionableRecyclerAdapter

/**
 * The manual game management screen: the downloaded games as tiles to pick, removed after the player approves.
 */
class GameManagementManualFragment :
    HeaderFragment<GameManagementManualContract.Presenter, GameManagementManualContract.Navigator>(),
    GameManagementManualContract.View, IGameItemView.ICallback {

    /**
     * Holds the picked games; the same manager is handed to GameManagementSection in showGames.
     */
    private val selectionManager = DefaultSelectionManager<LobbyGameInfo>()
    private val adapter = SectionableRecyclerAdapter(null)
    private lateinit var noGames: TextView
    private lateinit var progress: ProgressBar
    private lateinit var deleteButton: Button

    override val screenName: String
        get() = "game_management"

    override val configType: String
        get() = "screen_game_management:game_management"

    override fun createPresenter(savedInstanceState: Bundle?): GameManagementManualContract.Presenter =
        GameManagementManualPresenter(this, navigator, middle, lifecycleScope)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        noGames = TextView(context).apply { text = I18N.get("LOBBY_GAME_MANAGEMENT_NO_GAMES"); visibility = View.GONE }
        progress = ProgressBar(context).apply { visibility = View.GONE }
        deleteButton = Button(context).apply {
            text = I18N.get("LOBBY_GAME_MANAGEMENT_DELETE")
            // toList passes a list snapshot of the selection, which the presenter and the dialog
            // then hold.
            setOnClickListener { presenter?.deleteGamesClicked(selectionManager.getSelection().toList()) }
        }
        val wifiOnly = CheckBox(context).apply {
            text = I18N.get("LOBBY_GAME_MANAGEMENT_WIFI_ONLY")
            // The stored setting is applied before the listener is attached, so this starting
            // value is not sent to the presenter.
            isChecked = middle.gameLayer.gameManagement.onWifiOnly()
            setOnCheckedChangeListener { _, checked -> presenter?.onWifiOnlyChanged(checked) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            addView(wifiOnly)
            addView(noGames)
            addView(progress)
            // Height 0 with weight 1 gives the grid the space left between the rows above and the
            // delete button.
            addView(RecyclerView(context).apply {
                layoutManager = GridLayoutManager(context, COLUMNS)
                adapter = this@GameManagementManualFragment.adapter
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(deleteButton)
        }
    }

    override fun showNoGames() {
        adapter.clearSections()
        noGames.visibility = View.VISIBLE
        // With no games the delete button is disabled along with the emptied list.
        deleteButton.isEnabled = false
    }

    override fun showGames(data: List<LobbyGameInfo>) {
        noGames.visibility = View.GONE
        // The new list may not hold the games picked earlier, so the selection and the button
        // start fresh.
        selectionManager.clearSelection()
        deleteButton.isEnabled = false
        adapter.clearSections()
        // Falls back to a default Style when the config has no game_management_style.
        val style = middle.repository.commonStyles.getConfigStyle("game_management_style") ?: Style()
        adapter.addSection(GameManagementSection(requireContext(), data, middle, selectionManager, style, this).apply {
            isEditMode = true
        })
    }

    override fun showApproveDialog(selectedGames: List<LobbyGameInfo>) {
        // Lists the chosen names one per line. Yes starts removal; No makes the presenter reload
        // the list, which also clears the selection.
        AlertDialog.Builder(requireContext())
            .setMessage(selectedGames.joinToString("\n") { it.name })
            .setPositiveButton(I18N.get("LOBBY_POPUP_YES")) { _, _ -> presenter?.approveRemoveGamesClicked(selectedGames) }
            .setNegativeButton(I18N.get("LOBBY_POPUP_NO")) { _, _ -> presenter?.onCancelClicked() }
            .show()
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun selectClicked(gameItemView: IGameItemView, gameInfo: LobbyGameInfo, selected: Boolean) {
        if (selected) selectionManager.select(gameInfo) else selectionManager.deselect(gameInfo)
        // Enabled only while at least one game is picked.
        deleteButton.isEnabled = selectionManager.hasSelection()
        presenter?.gamesSelectionChanged(selectionManager.getSelection())
    }

    /**
     * A tap toggles the tile: a selected game is deselected and an unselected one is selected.
     */
    override fun onItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView) =
        selectClicked(view, gameInfo, !selectionManager.isSelected(gameInfo))

    /**
     * Info, menu and favourite actions do nothing on this screen.
     */
    override fun onIconGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView) = Unit

    override fun onMenuClick(gameInfo: LobbyGameInfo, menuAction: IGameItemView.MenuAction, view: IGameItemView) = Unit

    override fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourited: Boolean) = Unit

    class Builder : HeaderFragment.Builder<GameManagementManualFragment>() {
        override fun createFragment() = GameManagementManualFragment()
    }

    companion object {
        private const val COLUMNS = 3

        /** As a submenu's page the screen has a back button, else the menu's. */
        fun newInstance(goBackOnError: Boolean = false, isSubPage: Boolean = false, applyBackground: Boolean = false) =
            Builder().apply { if (isSubPage || goBackOnError) withBack() else withMenu() }.build()
    }
}
