package com.bralevo.unified

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * A part of an activity that shows its own alerts: the activity hands it the alert buttons
 * clicked and its pause and resume.
 */
interface AlertActivityDelegate {
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, data: Bundle?)

    fun onPause(activity: FragmentActivity)

    fun onResume(activity: FragmentActivity)
}
