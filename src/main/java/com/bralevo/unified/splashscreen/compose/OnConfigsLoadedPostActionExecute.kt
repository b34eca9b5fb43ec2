package com.bralevo.unified.splashscreen.compose

import android.app.Application
import com.bralevo.singleapp.SingleAppUtils
import com.bralevo.unified.splashscreen.compose.nav.Activity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/** Single-app: resolves the location and region, then navigates to the chooser or the region screen. */
suspend fun SplashScreenViewModel.onConfigsLoadedPostActionExecute(
    context: CoroutineContext,
) {
    try {
        withContext(context) {
            val location = middleLayer.getLocation(getApplication<Application>())
            val instance = SingleAppUtils.instance
            // The address and the region both come from the same location lookup.
            middleLayer.address = instance.getAddress(getApplication<Application>(), location)
            val definedRegion = instance.getDefinedRegion(location, middleLayer, getApplication<Application>())
            // With no defined region, the chooser screen gets the location. Otherwise the region
            // screen opens directly. Navigation here runs inside the given context.
            if (definedRegion == null) {
                navigate(Activity.SingleAppChooserScreen(location))
            } else {
                navigate(Activity.SingleAppRegionScreen(definedRegion))
            }
        }
    } catch (e: Throwable) {
        // A location timeout is a CancellationException too, and has its own retry screen.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        // The retry screen's button loads the configs again and comes back here.
        handleInitializationError(e)
    }
}
