/*
 * Lets a Fragment or an Activity expose a Context through one interface: a Fragment yields its
 * host activity and an Activity yields itself.
 */
package com.bralevo.unified.commons

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface ContextProvider {
    val context: Context
        get() {
            return when (this) {
                is Fragment -> requireActivity()
                is Activity -> this
                else ->  throw Throwable("ContextProvider is not Fragment or Activity")
            }
        }

    /**
     * Returns null when the context getter throws, as it does for other implementers or a Fragment
     * without an activity, or when the context is not a FragmentActivity.
     */
    fun getFragmentActivity(): FragmentActivity? = try {
        context as FragmentActivity
    } catch (t: Throwable) {
        null
    }
}
