/*
 * Supplies the ViewModelStore belonging to a lazily resolved owner.
 */
package com.bralevo.unified.externalpage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProviderAlt(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value here resolves the lazy owner on the first call.
        return owner.value.viewModelStore
    }
}
