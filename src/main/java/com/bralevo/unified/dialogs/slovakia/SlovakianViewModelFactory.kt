/*
 * Gives the ViewModelProvider a SlovakianViewModel holding the middle layer and the
 * immediate-continue flag; the requested class is ignored and the result is cast to it unchecked.
 */
package com.bralevo.unified.dialogs.slovakia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.middle.MiddleLayer

class SlovakianViewModelFactory(
    private val middleLayer: MiddleLayer,
    private val continueButtonEnabledImmediately: Boolean,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SlovakianViewModel(middleLayer, continueButtonEnabledImmediately) as T
}
