package com.bralevo.unified.commons.utils

import android.app.PendingIntent

object PendingIntentUtils {
    /** FLAG_UPDATE_CURRENT, immutable as Android 12 and later require a mutability flag. */
    val updateCurrentFlag: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
