package com.bralevo.unified

import android.os.Bundle
import com.bralevo.app.AppStateAwareActivity
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.utils.Utils
import javax.inject.Inject

abstract class BaseStyleActivity : AppStateAwareActivity() {

    @Inject
    lateinit var middleLayer: MiddleLayer

    private fun getStatusBarColor(): String? {
        // The colour style is required here, while the mode lookup may yield null.
        return middleLayer.repository.commonStyles.requireConfigStyle("shared:shared_").statusBarColor
    }

    private fun getStatusBarMode(): String? {
        return middleLayer.repository.commonStyles.getConfigStyle("shared:shared_")?.statusBarMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style lookups read the casino config, so they run only once it is initialized (a
        // region's single app config alone holds no such styles). Otherwise the status bar is
        // left unchanged.
        if (middleLayer.repository.isCasinoConfigInitialized) {
            Utils.setStatusBarColor(this, getStatusBarMode(), getStatusBarColor())
        }
    }
}
