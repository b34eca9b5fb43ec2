package com.bralevo.middle.push

import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.Lobby

/**
 * The notification channel carries a user-visible name in the lobby language, so it is named
 * again when the device configuration (its locale) changes.
 */
class PushImpl(private val lobby: Lobby, private val context: Context) : Push {

    private val pushSender by lazy { PushSender(context) }

    override fun onConfigurationChanged(newConfig: Configuration, activity: FragmentActivity) {
        pushSender.createChannel()
    }
}
