/*
 * Shows a dialog that lists the free spin bonuses passed in its arguments, with one category view
 * per bonus between styled top and bottom panels. create packs the list under "DIALOG_INFO", and
 * the view model factory unpacks it again. Expanding a category fills it with data from the view
 * model. Later game-code updates arrive through a listener that is set in onViewCreated and
 * cleared in onDestroyView, and each update is routed to the category tagged with its bonus id.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.dialogs.FSB2Dialogs
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.databinding.DialogFsb2DiscoveryBinding
import com.bralevo.unified.dialogs.fsb2.dialog.BaseFSB2Dialog
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import kotlin.properties.Delegates

@StabilityInferred(parameters = 0)
class FSB2DiscoveryDialog : BaseFSB2Dialog() {

    companion object {

        const val FSB2_DISCOVERY_DIALOG = FSB2Dialogs.FSB2_DISCOVERY_DIALOG_TAG
        const val TOP_PANEL_STYLE = "top_panel:top_panel_"
        const val BOTTOM_PANEL_STYLE = "bottom_panel:bottom_panel_"
        const val BUTTON_CLOSE_STYLE = "button:close"
        const val LABEL_NO_FREE_SPINS_TEXT_STYLE = "label:no_free_spins_text"

        /**
         * The list is stored as an array under "DIALOG_INFO", the same key the view model factory
         * reads. An empty list leads to the "no free spins" label being shown.
         */
        fun create(freeSpinBonuses: List<FreeSpinBonusDataParcelable>) = FSB2DiscoveryDialog().apply {
            arguments = Bundle().apply {
                putParcelableArray(
                    "DIALOG_INFO",
                    freeSpinBonuses.toTypedArray()
                )
            }
        }
    }

    /**
     * Missing arguments give an empty list, and any array element that is not a
     * FreeSpinBonusDataParcelable is dropped.
     */
    val viewModel: FSB2DiscoveryViewModel by viewModels {
        FSB2DiscoveryViewModelFactory(
            arguments
                ?.getParcelableArray("DIALOG_INFO")
                ?.toList()
                ?.mapNotNull { it as? FreeSpinBonusDataParcelable }
                ?: emptyList(),
            middle.bonusManager
        )
    }

    override var binding: DialogFsb2DiscoveryBinding by Delegates.notNull()
    override val screenStyle = "alert_fsb2_discovery:alert_fsb2_discovery_"
    val topPanelStyle: Style? by lazy { style.getStyleByKey(TOP_PANEL_STYLE) }
    val bottomPanelStyle: Style? by lazy { style.getStyleByKey(BOTTOM_PANEL_STYLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFsb2DiscoveryBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        // The listener is removed before the view goes away, so later updates cannot reach a
        // binding whose views are destroyed.
        viewModel.bonusDetailsGameCodesUpdatedListener = null
        super.onDestroyView()
    }

    /**
     * Only expanding triggers a lookup or request, and collapsing does nothing. The category's tag
     * must be a String, and the same tag is matched in onBonusDetailsGameCodesUpdated.
     */
    fun onExpandCollapseClicked(category: FreeSpinBonusGameCategory, isExpanded: Boolean) {
        if (isExpanded) {
            category.updateData(
                viewModel.getOrRequestFreeSpinBonusDataParcelable(category.tag as String)
            )
        }
    }

    fun onBonusDetailsGameCodesUpdated(
        freeSpinBonusDataList: List<FreeSpinBonusDataParcelable>,
        bonusId: String
    ) {
        // This needs a category tagged with bonusId inside contentLayout, because the result is
        // assigned to a non-null type.
        val category: FreeSpinBonusGameCategory =
            binding.contentLayout.findViewWithTag(bonusId)

        // If no entry has this bonusId, the category receives null.
        category.updateData(
            freeSpinBonusDataList.firstOrNull { it.bonusId == bonusId }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered after super.onViewCreated and before any categories are
        // added.
        viewModel.bonusDetailsGameCodesUpdatedListener = ::onBonusDetailsGameCodesUpdated

        freeSpinTopPanel.applyBasicStyle(topPanelStyle)

        freeSpinImageview.applyStyle(topPanelStyle?.getStyleByKey("imageview:icon"))

        freeSpinsText.applyButtonStyle(topPanelStyle?.getStyleByKey("label:text"))
        closeImageview.applyButtonStyle(topPanelStyle?.getStyleByKey(BUTTON_CLOSE_STYLE))
        closeImageview.setOnClickListener { dismiss() }

        noFreeSpinsText.applyStyle(style.getStyleByKey(LABEL_NO_FREE_SPINS_TEXT_STYLE))
        // The label is visible only when the list is empty, for example with zero bonuses.
        noFreeSpinsText.visibility = if (viewModel.freeSpinBonusList.isEmpty()) View.VISIBLE else View.GONE

        // With three bonuses, three categories are added in list order, and only the first gets a
        // true flag.
        viewModel.freeSpinBonusList.forEachIndexed { idx, model ->
            contentLayout.addView(
                FreeSpinBonusGameCategory.create(
                    contentLayout.context,
                    model,
                    middle.repository.regulationConfig,
                    idx == 0,
                    ::onExpandCollapseClicked
                ).apply {
                    setDismissCallback(this@FSB2DiscoveryDialog::dismiss)
                }
            )
        }

        freeSpinBottomPanel.applyBasicStyle(bottomPanelStyle)
        closeText.applyButtonStyle(bottomPanelStyle?.getStyleByKey(BUTTON_CLOSE_STYLE))
        // Tapping anywhere on the bottom panel dismisses the dialog, not just the close text.
        freeSpinBottomPanel.setOnClickListener { dismiss() }
    }
}
