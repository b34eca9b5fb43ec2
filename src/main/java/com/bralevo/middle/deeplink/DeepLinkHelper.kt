package com.bralevo.middle.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bralevo.middle.MiddleLayer

/**
 * The deep link navigator of the app: a link from inside the app (push, page) is trusted and
 * waits for the lobby, then the screen [getActivityEndpoint] names is opened with it. A link from
 * outside restarts from the splash screen, which checks the app is ready for it.
 */
abstract class DeepLinkHelper(
    private val application: Application,
    protected val middleLayer: MiddleLayer
) : DeepLinkNavigator() {

    /** The activity that opens a link; [ignoreFlow] asks for the start of the app. */
    abstract fun getActivityEndpoint(ignoreFlow: Boolean): Class<*>

    override fun goTo(uri: Uri, extras: Bundle?, isExternalSource: Boolean, onNavigated: () -> Unit) {
        if (!isExternalSource) setActionFromTrustedSource(uri)
        val intent = Intent(application, getActivityEndpoint(isExternalSource)).apply {
            action = DEEP_LINK_ACTION
            data = uri
            extras?.let { putExtras(it) }
            putExtra(EXTRA_EXTERNAL_SOURCE, isExternalSource)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        application.startActivity(intent)
        onNavigated()
    }

    companion object {
        const val DEEP_LINK_ACTION = "com.bralevo.unified.DEEP_LINK_OPEN"
    }
}
