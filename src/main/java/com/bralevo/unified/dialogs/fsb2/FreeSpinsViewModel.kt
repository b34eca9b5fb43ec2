package com.bralevo.unified.dialogs.fsb2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.middle.data.FSB2Repository
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.launch

/**
 * The player's free spin bonuses, asked for when the player opens the free spins view; the
 * screen shows them once and then resets the state.
 */
class FreeSpinsViewModel(private val fsb2Repository: FSB2Repository) : ViewModel() {

    sealed class FreeSpinsState
    object Idle : FreeSpinsState()
    class Data(val spins: List<FreeSpinBonusDataParcelable>) : FreeSpinsState()

    private val freeSpins = MutableLiveData<FreeSpinsState>(Idle)
    val freeSpinsLiveData: LiveData<FreeSpinsState> = freeSpins

    fun getAvailableBonuses() {
        viewModelScope.launch {
            runCatching { fsb2Repository.getFreeSpinBonuses() }
                .onSuccess { freeSpins.value = Data(it) }
                .onFailure { Logger.e(it) }
        }
    }

    fun reset() {
        freeSpins.value = Idle
    }
}
