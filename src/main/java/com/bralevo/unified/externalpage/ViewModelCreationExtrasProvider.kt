/*
 * Supplies CreationExtras for a ViewModel lookup by taking the first available of three sources.
 */
package com.bralevo.unified.externalpage

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit producer wins, and the lazy owner is resolved only when none is given. An
        // owner implementing HasDefaultViewModelProviderFactory gives its default extras, and
        // otherwise the result is CreationExtras.Empty. With a null producer and an owner lacking
        // that interface, the result is Empty.
        return extrasProducer?.invoke()
            ?: owner.value
                .let {
                    /*
                     * Acquire CreationExtras from the store owner if it supports it.
                     */
                    it as? HasDefaultViewModelProviderFactory
                }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
