package com.bralevo.middle.features.seon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * The device fingerprint the portal asks for when it is ready (htcmd "portal ready"). The fraud
 * check SDK is not part of this build, so the fingerprint is a Base64 JSON of the device's own
 * description.
 */
class SeonContract(private val context: Context) {

    @SuppressLint("HardwareIds")
    fun getFingerprint(): String {
        val json = JSONObject()
            .put("device_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty())
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("os_version", Build.VERSION.RELEASE)
            .put("locale", Locale.getDefault().toString())
            .put("time_zone", TimeZone.getDefault().id)
        return Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
    }
}
