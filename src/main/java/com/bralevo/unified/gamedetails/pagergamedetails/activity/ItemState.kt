/*
 * Defines four item states as singleton objects of a sealed class; with @Parcelize, a state can be
 * written to a Parcel and restored.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.android.parcel.Parcelize

@StabilityInferred(parameters = 1)
sealed class ItemState : Parcelable {
    @StabilityInferred(parameters = 1)
    @Parcelize
    object Collapsed : ItemState()

    @StabilityInferred(parameters = 1)
    @Parcelize
    object Expanded : ItemState()

    /**
     * The transitional states are distinct from Collapsed and Expanded, so an exhaustive when must
     * handle all four.
     */
    @StabilityInferred(parameters = 1)
    @Parcelize
    object StartCollapse : ItemState()

    @StabilityInferred(parameters = 1)
    @Parcelize
    object StartExpand : ItemState()
}
