/*
 * Reads the view-model store from the lazily created owner, forcing the lazy on the first call.
 */
package com.bralevo.unified.sportswrapper

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelStoreProvider(private val owner: Lazy<Any>) : (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore {
        return (owner.value as ViewModelStoreOwner).viewModelStore
    }
}
