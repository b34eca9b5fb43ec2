/*
 * A sealed set of update screen navigation actions, so a when over it can list every case without
 * an else branch.
 */
package com.bralevo.core.model.ui.updatescreen

sealed interface UpdateScreenNavigationAction {
    data object NavigateBack : UpdateScreenNavigationAction
    data object NavigateToGooglePlayAppPage : UpdateScreenNavigationAction
    /**
     * The only variant that carries data, and its url may be null.
     */
    data class NavigateToGooglePlayExternalPage(val url: String?) : UpdateScreenNavigationAction
    data object Idle : UpdateScreenNavigationAction
}
