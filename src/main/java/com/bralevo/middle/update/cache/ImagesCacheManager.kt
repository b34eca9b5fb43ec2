/*
 * Clears the lobby's image cache at most once for each clear-date value published remotely.
 * clearCacheIfNeeded runs on the IO dispatcher: it fetches a date string through getUrls, reads
 * the value last stored under "lastClearCacheDate" in settings, and asks needClearCache whether to
 * act. When a clear is needed, it first saves the new value and then calls lobby.clearImagesCache.
 * A fetch error of any kind is swallowed and replaced by an empty string.
 */
package com.bralevo.middle.update.cache

import com.bralevo.middle.Lobby
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.commons.UrlType
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagesCacheManager(private val settings: Settings, private val getUrls: GetUrls, private val lobby: Lobby) {

    companion object {
        const val CLEAR_CACHE_DATE_FORMAT = "dd-MM-yyyy"
    }

    suspend fun clearCacheIfNeeded() = withContext(Dispatchers.IO) {
        val newClearCacheDate = try {
            getUrls.getUrl(UrlType.CLEAR_CACHE_DATE)
        } catch (e: Throwable) {
            ""
        }

        val lastClearCacheDate = settings.getCustomString("lastClearCacheDate")

        if (needClearCache(newClearCacheDate, lastClearCacheDate)) {
            // The date is stored before clearing, so if clearImagesCache throws, the same date
            // will not trigger a retry.
            settings.setCustomValue("lastClearCacheDate", newClearCacheDate)
            lobby.clearImagesCache()
        }
    }

    // The cache is cleared once the new date is before tomorrow and differs from the last stored one
    private fun needClearCache(newClearCacheDate: String, lastClearCacheDate: String?): Boolean {
        val newDate = stringToDate(newClearCacheDate)
        // currentDate is tomorrow at the current time of day, while newDate is midnight. So a date
        // of today or of tomorrow passes, but a date two days ahead does not.
        val currentDate = Calendar.getInstance().apply {
            add(Calendar.DATE, 1)
        }.time

        return newDate != null && currentDate.after(newDate) &&
                !(lastClearCacheDate != null && lastClearCacheDate == newClearCacheDate)
    }

    private fun stringToDate(dateString: String?): Date? {
        if (dateString == null) return null

        val formatter: DateFormat = SimpleDateFormat(CLEAR_CACHE_DATE_FORMAT, Locale.getDefault())
        var date: Date? = null

        // An unparseable string makes this return null, and needClearCache then returns false.
        try {
            date = formatter.parse(dateString)
        } catch (e: ParseException) {
        }

        return date
    }
}
