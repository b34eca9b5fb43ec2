package com.bralevo.unified.dialogs.fsb2.dialog.discovery

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.messages.IBonusManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Discovery View Model
 */
class FSB2DiscoveryViewModel(freeSpinBonusList: List<FreeSpinBonusDataParcelable>,
                                      private val bonusManager: IBonusManager) : ViewModel() {

    private var unsortedFreeSpinBonusList: List<FreeSpinBonusDataParcelable> = freeSpinBonusList

    @set:JvmName("assignBonusDetailsGameCodesUpdatedListener")
    var bonusDetailsGameCodesUpdatedListener: ((List<FreeSpinBonusDataParcelable>, String) -> Unit)? = null

    /**
     * Re-sorted on every read, latest endDate first. The listener gets the unsorted list.
     */
    val freeSpinBonusList: List<FreeSpinBonusDataParcelable>
        get() = unsortedFreeSpinBonusList.sortedByDescending { it.endDate }

    /**
     * Used to track current bonus instance code in progress to avoid multiple requests with one event
     */
    private val bonusInstanceCodeInProgressSet = mutableSetOf<String>()

    fun setBonusDetailsGameCodesUpdatedListener(
        bonusDetailsGameCodesUpdatedListener: ((List<FreeSpinBonusDataParcelable>, String) -> Unit)?
    ) {
        this.bonusDetailsGameCodesUpdatedListener = bonusDetailsGameCodesUpdatedListener
    }

    fun isFreeSpinBonusListEmpty(): Boolean = unsortedFreeSpinBonusList.isEmpty()


    /**
     * Get FreeSpinBonus from the dataset that matches the provided bonusInstanceCode.
     * If it's not found or its gameCodes list is empty - request the game codes for it and return null
     */
    @MainThread
    fun getOrRequestFreeSpinBonusDataParcelable(bonusInstanceCode: String): FreeSpinBonusDataParcelable? {
        // Find bonus by the provided bonusInstanceCode
        val foundInList = unsortedFreeSpinBonusList.find { freeSpinBonusDataParcelable ->
            freeSpinBonusDataParcelable.bonusId == bonusInstanceCode
        }
        // If it's gameCodes are not empty - return it
        if (foundInList != null && foundInList.gameCodes.isNotEmpty()) {
            return foundInList
        }

        // Proceed with a request only if a list is not currently being updated for the same bonus instance code
        if (bonusInstanceCodeInProgressSet.contains(bonusInstanceCode).not()) {
            viewModelScope.launch {
                try {
                    // viewModelScope runs on Dispatchers.Main.immediate, so from the main thread
                    // this add happens before launch returns. A second call in the same frame
                    // already sees the code as in progress.
                    bonusInstanceCodeInProgressSet.add(bonusInstanceCode)
                    // Request the game codes by bonusInstanceCode so clients will be able to launch games
                    val bonusGameCodes = bonusManager.requestBonusDetailsGameCodes(bonusInstanceCode)
                    // Builds a new list instead of mutating. If no entry matches, the list is
                    // unchanged but the listener still fires.
                    unsortedFreeSpinBonusList = unsortedFreeSpinBonusList.map {
                        // Make a copy of the FreeSpinBonusDataParcelable with updated gameCodes if bonusId matches
                        if (it.bonusId == bonusInstanceCode) it.copy(gameCodes = bonusGameCodes.orEmpty()) else it
                    }
                    bonusDetailsGameCodesUpdatedListener?.invoke(unsortedFreeSpinBonusList, bonusInstanceCode)
                } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
                    // Cancellations are wrapped to tell which class was cancelled
                    val error = if (throwable is CancellationException) {
                        CancellationException(
                            "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                            throwable
                        )
                    } else {
                        throwable
                    }
                    // On failure the list and listener are left untouched.
                    error.printStackTrace()
                } finally {
                    // Runs on success, failure and cancellation, so a later call can request the
                    // same code again.
                    bonusInstanceCodeInProgressSet.remove(bonusInstanceCode)
                }
            }
        }

        // Null is also returned when a request for this code is already running. The result
        // arrives only through the listener.
        return null
    }
}
