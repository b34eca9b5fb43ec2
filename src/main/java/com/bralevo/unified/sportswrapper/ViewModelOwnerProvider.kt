/*
 * Calls the producer on every invocation and casts its result to ViewModelStoreOwner.
 */
package com.bralevo.unified.sportswrapper

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> Any) : (() -> ViewModelStoreOwner) {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
