/*
 * Builds the splash screen ViewModel from the middle layer, launching intent and application that
 * it holds as fields.
 */
package com.bralevo.unified.splashscreen.compose

import android.app.Application
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bralevo.middle.MiddleLayer

class SplashScreenViewModelFactory(
    @JvmField val middleLayer: MiddleLayer,
    @JvmField val intent: Intent,
    @JvmField val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and the result is always a SplashScreenViewModel, so this factory
     * should only be used to request that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SplashScreenViewModel(middleLayer, intent, application) as T
}
