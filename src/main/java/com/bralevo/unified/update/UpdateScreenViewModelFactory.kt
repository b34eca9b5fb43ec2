/*
 * Supplies UpdateScreenViewModel to ViewModelProvider with the middle layer, intent data and
 * application it was built with.
 */
package com.bralevo.unified.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.core.model.ui.updatescreen.IntentData
import com.bralevo.middle.MiddleLayer

internal class UpdateScreenViewModelFactory(
    private val middleLayer: MiddleLayer,
    private val intentData: IntentData,
    private val application: Application,
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored and an UpdateScreenViewModel is always built, so the unchecked cast
     * holds only when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return UpdateScreenViewModel(
            middleLayer = middleLayer,
            intentData = intentData,
            application = application,
        ) as T
    }
}
