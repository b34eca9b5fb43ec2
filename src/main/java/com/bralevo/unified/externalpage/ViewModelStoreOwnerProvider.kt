/*
 * Adapts an owner-producing function to a function type that delegates straight to it.
 */
package com.bralevo.unified.externalpage

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Calls the producer on every invocation, with no caching here.
        return ownerProducer()
    }
}
