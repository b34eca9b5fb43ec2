/*
 * Shows a free-spin bonus confirmation dialog built from the AdvancedBonusDialogInfoParcelable
 * that create stores in the arguments. onViewCreated renders the HTML message, fills a flexbox
 * with one selectable tile per free-spin configuration, and wires the decline and accept buttons.
 * Both buttons send the choice and the selected tile's configuration id through
 * FSB2ConfirmationViewModel. Accept then cuts the info's configuration list down to the chosen one
 * and passes that info to the next dialog. The binding is set in onCreateView, so every other
 * member must run after it.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.confirmation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.databinding.DialogFsb2ConfirmationBinding
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.dialogs.CustomMovementMethod
import com.bralevo.unified.dialogs.fsb2.dialog.BaseFSB2Dialog
import com.bralevo.unified.dialogs.fsb2.tile.BaseFreeSpinTile
import com.bralevo.unified.dialogs.fsb2.tile.FreeSpinTile
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.onMeasured
import kotlin.properties.Delegates

class FSB2ConfirmationDialog : BaseFSB2Dialog() {

    /**
     * Delegates.notNull makes any read before onCreateView assigns it throw.
     */
    override var binding: DialogFsb2ConfirmationBinding by Delegates.notNull()

    override val screenStyle = "alert_fsb2:alert_fsb2_"

    /**
     * Gives the first selected tile, or null when none is selected, so the submitted configuration
     * id may be null.
     */
    val selectedTile: FreeSpinTile?
        get() {
            return binding.spinTilesFlexbox.children
                .filterIsInstance<FreeSpinTile>()
                .firstOrNull { it.isSelected }
        }

    /**
     * Each tile rebuilds its layout params for the new configuration and is invalidated so it
     * redraws at the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.spinTilesFlexbox.children
            .filter{ it is BaseFreeSpinTile }
            .forEach {
                it as BaseFreeSpinTile

                it.initLayoutParams()
                it.invalidate()

            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DialogFsb2ConfirmationBinding.inflate(LayoutInflater.from(context), null, false).apply {
            binding = this
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no info under "DIALOG_INFO", no text, tiles or button handlers are set up.
        arguments?.getParcelable<AdvancedBonusDialogInfoParcelable>("DIALOG_INFO")
            ?.let { info ->

                binding.text.apply{
                    movementMethod = CustomMovementMethod.Builder()
                        .withUrlClickListener {
                            ExternalPageParams(it, "", false, false, false, false, render = Bundle())
                                .also {
                                    middle.lobby.openUrl(requireContext(), it)
                                }
                        }
                        .build()

                    applyStyle(style.getStyleByKey("label:text"))

                    text = HtmlUtils.fromHtmlWithFont(info.message)
                }

                // The tile row is hidden when there are zero or one configurations, although any
                // single tile is still created and preselected below.
                if ((info.dialogData.bonusData.freeSpinConfigurations.size ?: 0) <= 1) {
                    binding.spinTilesFlexbox.visibility = View.GONE
                }

                binding.spinTilesFlexbox.apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.CENTER

                    onMeasured {
                        // Tiles are sorted by ascending remainingCount, and the last one is
                        // preselected; for counts 5, 10 and 20, the 20 tile starts selected.
                        info.dialogData.bonusData.freeSpinConfigurations?.sortedBy { config -> config.remainingCount }
                            ?.map { config -> FreeSpinTile.create(context, config) }?.let { createdViews ->
                                createdViews.forEachIndexed { i, view ->
                                    view.isSelected = i == createdViews.lastIndex
                                    view.setOnClickListener {
                                        // This makes the clicked tile selected only if it was not
                                        // already selected, and clears the others. Clicking a
                                        // selected tile therefore leaves nothing selected.
                                        binding.spinTilesFlexbox.children.forEachIndexed { index, child ->
                                            child.isSelected = i == index && !child.isSelected
                                        }
                                        // Accept is enabled only while some child is selected.
                                        binding.buttonsContainer.fsb2PositiveButton.isEnabled = binding.spinTilesFlexbox.children.any { it.isSelected }
                                    }
                                    addView(view)
                                }
                            }
                    }
                }

                // The factory supplies the repository; the provider is scoped to this fragment, so
                // later lookups return the same instance.
                val viewModel =
                    ViewModelProviders.of(
                        this@FSB2ConfirmationDialog,
                        object : ViewModelProvider.Factory {
                            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                                FSB2ConfirmationViewModel(middle.fsb2Repository) as T
                        }
                    ).get(FSB2ConfirmationViewModel::class.java)

                binding.buttonsContainer.apply {
                    fsb2NegativeButton.apply {
                        text = I18N.get("LOBBY_POPUP_DECLINE")

                        setOnClickListener {
                            // Decline sends accept=false with the dialog id, or an empty string
                            // when it is null, then dismisses and reports the close.
                            viewModel.submitInput(info.dialogId.orEmpty(), selectedTile?.configuration?.configurationId, false)
                            dismissInternal(alert = false, customButtonClick = false, isOverlay = false)
                            onAlertDialogClosed()
                        }

                        visibility = View.VISIBLE
                    }
                    fsb2PositiveButton.apply {
                        text = I18N.get("LOBBY_POPUP_ACCEPT")

                        setOnClickListener {
                            viewModel.submitInput(info.dialogId.orEmpty(), selectedTile?.configuration?.configurationId, true)
                            // Without an activity, only the submit happens; no further dialog is
                            // shown and this dialog is not dismissed.
                            activity
                                ?.supportFragmentManager
                                ?.also {
                                    // This mutates the shared info so the next dialog sees only
                                    // the chosen configuration, or an empty list if no tile is
                                    // selected. selectedTile is read after clear(), but it comes
                                    // from the tile views and not from the list.
                                    info.dialogData.bonusData.freeSpinConfigurations
                                        .let { configs->
                                            configs.clear()
                                            selectedTile?.configuration?.also { configs.add(it) }
                                        }

                                    // Game selection is shown only when showEligibleGames is
                                    // exactly true; null or false leads to the post-confirmation
                                    // dialog.
                                    if (info.dialogData.bonusData.showEligibleGames == true) {
                                        (middle.lobby.commonDialogs as CommonDialogsImpl).showFSB2GameSelectionDialog(it, info)
                                    } else {
                                        (middle.lobby.commonDialogs as CommonDialogsImpl).showFSB2PostConfirmationDialog(it, info)
                                    }

                                    dismissInternal(alert = false, customButtonClick = false, isOverlay = false)
                                }
                        }

                        visibility = View.VISIBLE
                    }
                }

            }
    }

    companion object {
        /**
         * Stores the info under the key that onViewCreated reads back.
         */
        fun create(dialogInfo: AdvancedBonusDialogInfoParcelable): FSB2ConfirmationDialog =
            FSB2ConfirmationDialog().apply {
                arguments = Bundle().also {
                    it.putParcelable("DIALOG_INFO", dialogInfo)
                }
            }
    }
}
