/*
 * Reacts to each collected Boolean by refreshing the fragment's back-press callback state, and
 * logs any error the refresh throws instead of letting it escape.
 */
package com.bralevo.unified.externalpage

import com.bralevo.unified.utils.Logger

private class OnViewCreatedCollector(
    private val fragment: ExternalPageFragment,
    private val logger: Logger
) {
    /**
     * The Boolean itself is ignored, so every emission triggers the refresh whatever its value.
     */
    fun collect(value: Boolean) {
        runCatching {
            fragment.refreshBackPressCallbackState()
        }.getOrElse {
            logger.logError("onViewCreated collector", it)
        }
    }
}
