package com.bralevo.permissions

/**
 * The texts of the announcement alert shown before a permission request: a blank [message] shows
 * no alert.
 */
data class PermissionExplanations(
    val message: String,
    val title: String? = null,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
) {
    companion object {
        val emptyPermissionExplanations = PermissionExplanations(message = "")
    }
}
