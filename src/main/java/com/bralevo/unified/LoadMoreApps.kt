/*
 * Returns the app list from the middle layer's more-apps model for this activity.
 */
package com.bralevo.unified

import com.bralevo.middle.model.AppInfo

suspend fun MainActivity.loadMoreApps(): List<AppInfo> {
    return middleLayer.moreAppsModel.getMoreApps(this)
}
