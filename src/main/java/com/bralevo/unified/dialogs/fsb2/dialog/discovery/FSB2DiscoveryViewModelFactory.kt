/*
 * Supplies ViewModelProvider with an FSB2DiscoveryViewModel built from the bonus list and bonus
 * manager held by this factory.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.discovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.messages.IBonusManager

/**
 * Factory class to create [FSB2DiscoveryViewModel]
 */
internal class FSB2DiscoveryViewModelFactory(private val freeSpinBonusList: List<FreeSpinBonusDataParcelable>,
                                             private val bonusManager: IBonusManager)
    : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is never checked against modelClass, so this factory only suits requests for
     * FSB2DiscoveryViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FSB2DiscoveryViewModel(freeSpinBonusList, bonusManager) as T

}
