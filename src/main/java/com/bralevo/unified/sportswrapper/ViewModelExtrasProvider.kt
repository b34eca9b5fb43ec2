/*
 * Supplies view-model creation extras: the producer's result when it is present and non-null,
 * otherwise the owner's default extras if it has a default factory, otherwise empty extras.
 */
package com.bralevo.unified.sportswrapper

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<Any>,
) : (() -> CreationExtras) {

    override fun invoke(): CreationExtras = extrasProducer?.let { producer ->
        producer.invoke()
    } ?: owner.value.let { value -> value as ViewModelStoreOwner }.let { owner ->
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
    } ?: CreationExtras.Empty
}
