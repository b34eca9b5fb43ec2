/*
 * Shows a dialog where the user picks a game for their free spins from tiles in a wrapping,
 * centred flexbox. The dialog reads its bonus info from the arguments bundle and builds a view
 * model from that info's game codes. It fills the intro text with the free spin count and the
 * matched game count. Tiles arrive through the view model's games flow, with the first batch
 * requested only once the flexbox is measured and "load more" asking for further batches. Picking
 * a tile or pressing "use later" dismisses the dialog and reports the close.
 */
package com.bralevo.unified.dialogs.fsb2.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.databinding.DialogFsb2GameSelectionBinding
import com.bralevo.unified.dialogs.fsb2.dialog.BaseFSB2Dialog
import com.bralevo.unified.dialogs.fsb2.dialog.FSB2GameTilesViewModel
import com.bralevo.unified.dialogs.fsb2.tile.FreeSpinGameTile
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.onMeasured
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FSB2GameSelectionDialog : BaseFSB2Dialog() {

    /**
     * Assigned in onCreateView; reading it before then throws, because Delegates.notNull holds no
     * value until set.
     */
    override var binding: DialogFsb2GameSelectionBinding by Delegates.notNull()

    override val screenStyle = "alert_fsb2_game_selection:alert_fsb2_game_selection_"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached, so the returned root view is what the dialog
        // shows.
        binding = DialogFsb2GameSelectionBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)
            // Without the entry written by create, the block returns early and no text, tiles or
            // button handlers are set up.
            val info = arguments?.getParcelable<AdvancedBonusDialogInfoParcelable>(
                "DIALOG_INFO"
            ) ?: return@with

            // The provider keeps one view model per dialog, so this factory runs only when none
            // exists yet.
            val model = ViewModelProviders.of(
                this@FSB2GameSelectionDialog,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return FSB2GameTilesViewModel(
                            middle,
                            info.dialogData.bonusData.gameCodes
                        ) as T
                    }
                }
            )[FSB2GameTilesViewModel::class.java]

            text.applyStyle(style.getStyleByKey("label:text"))
            // Example: with 10 free spins and 3 matched games, the localized format gets 10 then 3
            // before the HTML is parsed.
            text.text = HtmlUtils.fromHtmlWithFont(
                I18N.getFormatted(
                    "LOBBY_FSB2_GAME_SELECTION_DIALOG_TEXT",
                    info.availableFreeSpins,
                    model.matchedGameList.size
                )
            )

            lifecycleScope.launch {
                // collectLatest drops unfinished handling of an older emission when a new one
                // comes, but this block only adds views and never removes any already in the
                // flexbox.
                model.gamesFlow.collectLatest { gameTileInfos ->
                    fun addTiles() = gameTilesFlexbox.apply {
                        val tiles = gameTileInfos.map {
                            FreeSpinGameTile.create(context, it, style)
                        }
                        tiles.forEach { tile ->
                            tile.setDismissCallback { needOpenLoadingDialog ->
                                dismissInternal(false, false, false)
                                onAlertDialogClosed(needOpenLoadingDialog)
                            }
                            addView(tile)
                        }
                    }
                    // Wait until the flexbox has been measured before adding tiles
                    if (gameTilesFlexbox.width == 0) gameTilesFlexbox.onMeasured {
                        addTiles()
                    } else addTiles()
                    // Updated right away on each emission, even when adding the tiles is deferred
                    // until measurement.
                    loadMore.visibility = if (model.canLoadMoreGames) View.VISIBLE else View.GONE
                }
            }

            gameTilesFlexbox.apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.CENTER
                onMeasured {
                    // The first games are requested only after the flexbox's first measurement.
                    model.loadInitializedGames()
                }
            }

            buttonsContainer.fsb2NegativeButton.apply {
                applyButtonStyle(style.getStyleByKey(BUTTON_USE_LATER_STYLE))
                setOnClickListener {
                    dismissInternal(false, false, false)
                    onAlertDialogClosed()
                }
                visibility = View.VISIBLE
            }

            loadMore.apply {
                applyButtonStyle(style.getStyleByKey(BUTTON_LOAD_MORE_STYLE))
                setOnClickListener {
                    model.loadMoreGames()
                }
                // Shown here, but the games collector hides it whenever canLoadMoreGames is false.
                visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val BUTTON_USE_LATER_STYLE = "button:use_later"
        const val BUTTON_LOAD_MORE_STYLE = "button:load_more"
        /**
         * Stores the info under the same key that onViewCreated reads back.
         */
        fun create(dialogInfo: AdvancedBonusDialogInfoParcelable) =
            FSB2GameSelectionDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("DIALOG_INFO", dialogInfo)
                }
            }
    }
}
