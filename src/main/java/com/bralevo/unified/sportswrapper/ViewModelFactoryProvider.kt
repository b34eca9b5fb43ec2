/*
 * Chooses the view-model factory: the owner's default factory when it provides one, otherwise the
 * fragment's own default factory. Reading owner.value forces the lazy owner on the first call.
 */
package com.bralevo.unified.sportswrapper

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<Any>,
) : (() -> ViewModelProvider.Factory) {

    override fun invoke(): ViewModelProvider.Factory = owner.value
        .let { value -> value as ViewModelStoreOwner }
        .let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory }
        ?: fragment.defaultViewModelProviderFactory
}
