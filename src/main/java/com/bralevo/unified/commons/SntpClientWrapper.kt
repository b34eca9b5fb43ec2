package com.bralevo.unified.commons

import android.net.SntpClient
import android.os.SystemClock
import java.util.Calendar

// wrapper for Android's special SNTP Client to bridge async (via coroutine) API
class SntpClientWrapper {

    val sntpClient: SntpClient = SntpClient()
    val TIMEOUT = 3_000
    val SNTP_HOST = "pool.ntp.org"

    suspend fun getYear(): Int {
        val currentTime = if (sntpClient.requestTime(SNTP_HOST, TIMEOUT)) {
            // Server time at the last sync plus time elapsed since then. The boot-based clock
            // keeps counting in sleep and ignores changes to the device clock.
            val now = sntpClient.ntpTime + SystemClock.elapsedRealtime() - sntpClient.ntpTimeReference
            Calendar.getInstance().apply {
                timeInMillis = now
            }
        } else {
            Calendar.getInstance()//default not consistent time device
        }

        return currentTime.get(Calendar.YEAR)

    }
}
