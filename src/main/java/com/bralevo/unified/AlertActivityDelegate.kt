package com.bralevo.unified

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A part of an activity that shows its own alerts: the activity hands it the alert buttons
 * clicked and its pause and resume.
 */
interface AlertActivityDelegate : DefaultLifecycleObserver {
    fun onAlertButtonClicked(requestId: Int, buttonId: Int, data: Bundle?)

    fun onPause(activity: FragmentActivity)

    fun onResume(activity: FragmentActivity)

    // Added to an activity's lifecycle, the delegate gets that activity's resume and pause.
    override fun onResume(owner: LifecycleOwner) = onResume(owner as FragmentActivity)

    override fun onPause(owner: LifecycleOwner) = onPause(owner as FragmentActivity)
}
