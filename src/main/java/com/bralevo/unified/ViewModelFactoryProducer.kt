/*
 * Supplies the activity's default ViewModelProvider.Factory each time it is invoked, as a function
 * object.
 */
package com.bralevo.unified

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val viewModelsOwner: ComponentActivity)
    : () -> ViewModelProvider.Factory {
    override fun invoke() = viewModelsOwner.defaultViewModelProviderFactory
}
