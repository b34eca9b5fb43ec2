package com.bralevo.unified.main.gamelist.sort

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.settings.OptionState
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.main.gamelist.SortsConfigHandler

/**
 * The sort orders of the configured sorting rules, one of them checked. Checking another stores
 * it in the list's sort state and tells the list to sort again.
 */
class SortingDialog : DialogFragment() {

    private var onSortingChanged: (() -> Unit)? = null
    private var sortState: OptionState = OptionState()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val middle: MiddleLayer = (requireActivity().application as LobbyApplication).middleLayer
        val rules = middle.repository.configs.filters.sortingRules?.orderedContent.orEmpty()
        val sorting = SortsConfigHandler.Factory.create(middle, sortState).sorting
        val group = RadioGroup(requireContext())
        rules.forEachIndexed { index, rule ->
            group.addView(RadioButton(requireContext()).apply {
                id = index + 1
                text = I18N.get(rule.text)
                isChecked = sorting[rule.id] == true
            })
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val rule = rules.getOrNull(checkedId - 1) ?: return@setOnCheckedChangeListener
            sortState.state = rules.associate { it.id to (it.id == rule.id) }
            middle.analytics.sendEvent(Events.just("sorting_changed"))
            onSortingChanged?.invoke()
            dismissAllowingStateLoss()
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(I18N.get("LOBBY_SORT_BY"))
            .setView(group)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not kept across recreation, so a restored dialog closes.
        if (onSortingChanged == null) dismissAllowingStateLoss()
    }

    companion object {
        /**
         * sortState is the list's sort state, which the dialog changes; the dialog is shown
         * centred, whatever the sort button (anchor, position).
         */
        fun getInstance(
            anchor: () -> View,
            onSortingChanged: () -> Unit,
            position: SortButtonPosition,
            source: String,
            sortState: OptionState?
        ): SortingDialog = SortingDialog().apply {
            this.onSortingChanged = onSortingChanged
            this.sortState = sortState ?: OptionState()
        }
    }
}
