/*
 * Supplies CreationExtras from the given producer when there is one, otherwise the activity's
 * default view-model creation extras.
 */
package com.bralevo.unified

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val viewModelsOwner: ComponentActivity) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: viewModelsOwner.defaultViewModelCreationExtras
}
