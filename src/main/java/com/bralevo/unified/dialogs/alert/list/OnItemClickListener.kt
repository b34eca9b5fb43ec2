package com.bralevo.unified.dialogs.alert.list

import android.content.Context
import java.io.Serializable

/**
 * Told about an item picked from an alert's list. It travels in the alert's arguments, so it is
 * Serializable.
 */
interface OnItemClickListener<T> : Serializable {
    fun onItemClick(context: Context, item: T)
}
