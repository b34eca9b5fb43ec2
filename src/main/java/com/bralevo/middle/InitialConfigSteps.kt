package com.bralevo.middle

import android.content.Intent
import com.bralevo.middle.update.cache.ImagesCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The start-up steps run once the configs are loaded: the game layer (platforms, jackpots, bundled
 * games), analytics and the update check first, then the CMS banners, the SDKs and the image cache
 * side by side.
 */
suspend fun CoroutineScope.loadInitialIntent(layer: MiddleLayer, intent: Intent) {
    layer.gameLayer.init(layer, layer.lobby)
    AnalyticsAndUpdateInit(layer, intent).run()
    launch { CmsBannerUpdate(layer).run() }
    launch { VaixSdkInit(layer).run() }
    launch { QualtricsSdkInit(layer).run() }
    launch { LoyaltySdkInit(layer).run() }
    launch { ImagesCacheManager(layer.settings, layer.getUrls, layer.lobby).clearCacheIfNeeded() }
}

/**
 * Maintenance comes before the version check, so a lobby in maintenance asks for no update. The
 * optional update is offered only on the run that loaded the configs; a required one always stops.
 */
suspend fun checkMaintenanceAndUpdate(
    skipLoadInitialConfig: Boolean,
    layer: MiddleLayer,
    checkMaintenancePage: Boolean,
    checkUpdate: Boolean
) {
    if (checkMaintenancePage) layer.maintenance.checkMaintenance()
    layer.updateManager.checkAppVersion(requestOptionalUpdate = checkUpdate && !skipLoadInitialConfig)
}
