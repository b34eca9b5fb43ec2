/*
 * Drives the statistics dialog through LiveData streams for loading, the statistic and the seconds
 * left, plus a continue signal that emits once. Init fetches the statistics once in
 * viewModelScope. A failed fetch is logged and leaves the statistic null, while loading still
 * turns false. The countdown starts only after loading ends, so the delay runs from the moment the
 * statistics appear, not from when the view model was created.
 */
package com.bralevo.unified.dialogs.slovakia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.ums.getPlayerLifetimeStatistics
import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The Slovak after-login statistics dialog: loads the player's lifetime statistics and,
 * unless continuing is allowed at once, counts down the configured delay before the player may
 * continue; at zero the dialog closes.
 */
class SlovakianViewModel(
    private val middleLayer: MiddleLayer,
    private val continueButtonEnabledImmediately: Boolean,
) : ViewModel() {

    private val loading = MutableLiveData(true)
    val loadingLiveData: LiveData<Boolean> = loading

    private val statisticData = MutableLiveData<SlovakianStatistic?>()
    val statistic: LiveData<SlovakianStatistic?> = statisticData

    private val timerValue = MutableLiveData<Long>()
    val timerValueLiveData: LiveData<Long> = timerValue

    private val continueEnabled = MutableLiveData<Unit>()
    private var timerJob: Job? = null

    init {
        viewModelScope.launch {
            val info = runCatching { middleLayer.umsService.getPlayerLifetimeStatistics() }
                .onFailure { Logger.e(it) }
                .getOrNull()
            // Every missing field becomes an empty string, so the dialog only has to handle a null
            // statistic, never null fields within it.
            statisticData.value = info?.let {
                SlovakianStatistic(
                    it.totalBetsSB.orEmpty(), it.totalWinsSB.orEmpty(),
                    it.totalBetsCasino.orEmpty(), it.totalWinsCasino.orEmpty(),
                    it.monthlyBetsSB.orEmpty(), it.monthlyWinsSB.orEmpty(),
                    it.monthlyBetsCasino.orEmpty(), it.monthlyWinsCasino.orEmpty(),
                )
            }
            loading.value = false
            if (!continueButtonEnabledImmediately) startCountdown()
        }
    }

    private fun startCountdown() {
        val delaySeconds = middleLayer.repository.configs.licenseeSettings.slovakianAfterLoginPopup.continueButtonDelay
        timerJob = viewModelScope.launch {
            // With a delay of 3, the timer shows 3, 2 and 1 one second apart, then enables
            // continuing and shows 0. A delay of 0 or less skips the loop and enables continuing
            // at once.
            for (left in delaySeconds downTo 1) {
                timerValue.value = left
                delay(1000L)
            }
            continueEnabled.value = Unit
            timerValue.value = 0L
        }
    }

    /** Emits once the player may continue; null when continuing is allowed from the start. */
    fun enableContinueButton(): LiveData<Unit>? = if (continueButtonEnabledImmediately) null else continueEnabled

    /**
     * Cancelling the job stops further timer values. If it is cancelled before reaching zero, this
     * job never emits on continueEnabled.
     */
    fun clear() {
        timerJob?.cancel()
    }
}
