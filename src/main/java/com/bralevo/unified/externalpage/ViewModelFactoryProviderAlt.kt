/*
 * Supplies the ViewModelProvider.Factory for a ViewModel lookup, preferring the owner's default
 * factory over the fragment's.
 */
package com.bralevo.unified.externalpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProviderAlt(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy owner here forces it to resolve. An owner implementing
        // HasDefaultViewModelProviderFactory supplies its default factory, and any other owner
        // falls back to the fragment's own default factory.
        return owner.value
            .let {
                /*
                 * Acquire Factory from the store owner if it supports it.
                 */
                it as? HasDefaultViewModelProviderFactory
            }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
