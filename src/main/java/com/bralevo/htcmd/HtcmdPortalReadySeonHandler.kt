/*
 * Handles the "portalReady" command only once: the first call fetches the Seon fingerprint on the
 * IO dispatcher inside a coroutine on uiScope. If the fingerprint is non-null, it passes
 * onJsScript a script that defines a global object whose getBlackbox returns the fingerprint
 * prefixed with "Web". Any error leaves the page without that object.
 */
package com.bralevo.htcmd

import com.bralevo.middle.features.seon.SeonContract
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HtcmdPortalReadySeonHandler(
    private val seon: SeonContract,
    private val uiScope: CoroutineScope,
    private val onJsScript: (String) -> Unit,
) : HtcmdCommandEventHandler("portalReady") {

    /**
     * Set before the coroutine starts, so a repeated command during a slow fetch starts nothing
     * new; it is never reset, even if the fetch fails.
     */
    private var consumed = false

    override fun onCommand(command: Htcmd) {
        if (consumed)
            return

        consumed = true

        uiScope.launch(EmptyCoroutineContext) {
            try {
                // The explicit Job() makes the fetch run under its own Job rather than as a child
                // of the launched coroutine.
                val fingerPrint = withContext(Dispatchers.IO + Job()) { seon.getFingerprint() }
                if (fingerPrint != null) {
                    onJsScript(
                        """
                window.io_global_object_name = 'NativeBlackbox';
                window[window.io_global_object_name] = {
                    getBlackbox: () => ({finished: true, blackbox: "Web$fingerPrint"})
                };
            """.trimIndent()
                    )
                }
            } catch (e: Throwable) {
                // Failures, cancellation included, are ignored
            }
        }
    }
}
