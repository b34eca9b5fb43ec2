/*
 * Gives a ViewModelProvider a SportWebViewModel built from the stored context, whatever class it
 * asks for.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SportWebViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SportWebViewModel(context) as T
    }
}
