/*
 * Resolves a URL template to a URL through the application's middle layer.
 */
package com.bralevo.unified.dialogs.alert

import com.bralevo.unified.LobbyApplication

internal suspend fun LobbyApplication.fetchUrl(urlTemplate: String) = middleLayer.getUrls.getUrl(urlTemplate)
