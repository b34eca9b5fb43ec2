/*
 * Builds LobbyRegulationViewModel from the middle layer, both styles and the application, which
 * serves as its Context. Whatever modelClass asks for, each call returns a new
 * LobbyRegulationViewModel cast to T.
 */
package com.bralevo.regulation.lobby

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style

class LobbyRegulationViewModelFactory(
    private val middleLayer: IMiddleLayer,
    private val navigationStyle: Style?,
    private val sessionPanelStyle: Style?,
    private val application: Application,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LobbyRegulationViewModel(middleLayer, navigationStyle, sessionPanelStyle, application) as T
}
