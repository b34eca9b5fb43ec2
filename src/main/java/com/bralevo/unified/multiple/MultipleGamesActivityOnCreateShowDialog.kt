/*
 * Passes this activity and null to the lobby's scope-dialog check.
 */
package com.bralevo.unified.multiple

internal suspend fun MultipleGamesActivity.showScopeDialogOnCreate()  {
    lobby.commonDialogs.showScopeDialogIfRequired(this, null)
}
