/*
 * Runs each JavaScript string it is given in the external page view.
 */
package com.bralevo.unified.externalpage

internal class PortalReadySeonHandler(
        private val view: ExternalPageContract.View
) : (String) -> Unit {

        override fun invoke(javascript: String) {
                view.executeJs(javascript)
        }
}
