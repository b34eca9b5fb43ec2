/*
 * Records the re-login flag on the presenter, then asks the model for the url.
 */
package com.bralevo.unified.externalpage

internal suspend fun ExternalPagePresenter.initUrlBlock(afterReLogin: Boolean): String {
    initUrlProcessingByReLogin = afterReLogin
    return model.getUrl(afterReLogin)
}
