/*
 * Supplies the activity's ViewModelStore when invoked, as a function object.
 */
package com.bralevo.unified

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val viewModelsOwner: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = viewModelsOwner.viewModelStore
}
