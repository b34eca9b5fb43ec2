package com.bralevo.middle.push

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity

/**
 * Push notifications of the app.
 */
interface Push {
    fun onConfigurationChanged(newConfig: Configuration, activity: FragmentActivity)
}
