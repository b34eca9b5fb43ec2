/*
 * Builds a FreeSpinsViewModel on the given FSB2 repository, whichever ViewModel class is asked
 * for.
 */
package com.bralevo.unified.dialogs.fsb2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.middle.data.FSB2Repository

class FreeSpinViewModelFactory(private val fsb2Repository: FSB2Repository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FreeSpinsViewModel(fsb2Repository) as T
}
