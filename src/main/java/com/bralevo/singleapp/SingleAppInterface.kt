/*
 * Declares the single-app contract: launch activity choice, region lookup and navigation,
 * location-to-address resolution, location validation and its reset, and deep-link interception.
 */
package com.bralevo.singleapp

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Location
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.MiddleLayer

interface SingleAppInterface {
    fun getActivityClass(middleLayer: MiddleLayer): Class<*>
    fun getAddress(context: Context, location: Location?): Address?
    fun getAppRegion(middleLayer: MiddleLayer): Region?
    fun getDefinedRegion(location: Location?, middleLayer: MiddleLayer, context: Context): Region?
    fun interceptDeepLink(command: Uri): Boolean
    fun isSdkInterface(activity: Activity): Boolean
    fun validateLocation(activity: Activity)
    /**
     * Both flags default to false, so callers may omit them.
     */
    fun navigateToRegion(region: Region, activity: FragmentActivity, clearPreviousOnChange: Boolean = false, clearCache: Boolean = false)
    fun resetLocationValidate()
}
