package com.bralevo.middle.geturls

import android.text.TextUtils
import com.google.gson.Gson
import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper
import com.bralevo.unified.utils.Logger

internal fun GetUrlsImpl.saveCachedUrlsToPreferences(finalList: Array<GetUrlsResponseUrlNewWrapper>?) {
    // Log the operation
    Logger.d("Save cached urls to preferences")

    // A null or empty list leaves the stored cache untouched.
    if (finalList.isNullOrEmpty()) return

    // Determine the preference key based on user login status
    val prefKey = if (repository.userInfo.isLoggedIn) {
        "LoggedInCachedUrls"
    } else {
        "LoggedOutCachedUrls"
    }

    // Start with the new URLs as a mutable list
    val updatedList = finalList.toMutableList()

    // Retrieve cached URLs from preferences
    val cachedUrls = prefs.MultiProcessPreferences().getString(prefKey, "")

    // Deserialize existing cached URL list if not empty
    if (!TextUtils.isEmpty(cachedUrls)) {
        // New entries come first; stored ones follow only for url types the new list lacks, so a
        // type's newer urls replace its older ones.
        val cachedList = Gson().fromJson(cachedUrls, Array<GetUrlsResponseUrlNewWrapper>::class.java)
        // Gson returns null for JSON "null", which is treated as no stored entries.
        updatedList.addAll(cachedList.orEmpty().filter { cached -> finalList.none { it.urlType == cached.urlType } })
    }

    // If the final list is still empty, return
    if (updatedList.isEmpty()) return

    // Serialize the updated list back to JSON format
    val serializedList = Gson().toJson(updatedList.toTypedArray(), Array<GetUrlsResponseUrlNewWrapper>::class.java)

    // Save the updated cached URLs to preferences
    prefs.MultiProcessPreferences().edit().apply {
        putString(prefKey, serializedList)
        // apply() writes in the background and does not report failure.
        apply()
    }
}
