/*
 * Builds an ExternalWebViewModel from its stored context, user service and reconnection manager
 * whenever a ViewModelProvider asks for a model.
 */
package com.bralevo.unified.webview.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.ReconnectionManager

class ExternalWebViewModelFactory(
    val context: Context,
    val userService: UserService,
    val connectionManager: ReconnectionManager
) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and because T is erased, a request for another type fails only
        // where the caller uses the result.
        return ExternalWebViewModel(context, userService, connectionManager) as T
    }
}
