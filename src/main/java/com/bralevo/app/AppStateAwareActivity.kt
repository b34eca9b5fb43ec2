package com.bralevo.app

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.utils.Logger
import dagger.android.AndroidInjection
import kotlin.system.exitProcess

/**
 * Restarts the app and exits the process when the middle layer isn't initialized
 * or the configs haven't been downloaded, unless [ignoreMiddleLayerInitError] is set.
 */

abstract class AppStateAwareActivity : FragmentActivity {

     open val ignoreMiddleLayerInitError: Boolean = false

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!ignoreMiddleLayerInitError) {
            val appProvider = application as ApplicationProvider
            if (!appProvider.isMiddleInitialized() || !appProvider.configsDownloaded()) {
                Logger.e("MiddleLayer hasn't been initialized properly")
                appProvider.restartApp(this)
                // Android throws SuperNotCalledException unless super.onCreate runs; passing null
                // stops saved fragment state from being restored.
                super.onCreate(null)
                finishAffinity()
                exitProcess(0)
            }
        }

        // Injected before super.onCreate so fields are set when restored fragments attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
