/*
 * Keeps string values by key in a private SharedPreferences file, behind suspend functions of
 * CacheRepository.
 */
package com.bralevo.unified

import android.content.Context
import android.content.SharedPreferences

class CacheRepositoryImpl(context: Context) : CacheRepository {

    val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key yields an empty string, so an absent entry looks the same as a stored empty
     * value.
     */
    override suspend fun getCache(key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }

    override suspend fun saveCache(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "cache"
    }
}
