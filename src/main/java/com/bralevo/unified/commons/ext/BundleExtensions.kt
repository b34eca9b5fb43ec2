/*
 * Reads parcelables from fragment arguments or bundles on any API level, and writes a value into a
 * bundle by choosing the put method that matches its runtime type.
 */
package com.bralevo.unified.commons.ext

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

fun Fragment.getAdapterState(key: String): Parcelable? = this.arguments?.let {
    if (it.containsKey(key)) it.getParcelable(key) else null
}

@Suppress("DEPRECATION")
inline fun <reified T: Parcelable> Bundle?.getParcelableSimple(key: String): T? {
    // From API 33 the typed getParcelable overload is used. Older versions use the deprecated
    // untyped call, with T only as the cast target.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this?.getParcelable(key, T::class.java)
    } else {
        this?.getParcelable<T>(key)
    }
}


fun <T> Bundle.put(key: String, o: T) {
    // Branch order matters. String is matched before CharSequence and Bundle before Parcelable, so
    // a String goes through putString. Null matches no branch and throws, like any unlisted type.
    when (o) {
        is Boolean -> putBoolean(key, o)
        is String -> putString(key, o)
        is Int -> putInt(key, o)
        is Short -> putShort(key, o)
        is Long -> putLong(key, o)
        is Byte -> putByte(key, o)
        is ByteArray -> putByteArray(key, o)
        is Char -> putChar(key, o)
        is CharArray -> putCharArray(key, o)
        is CharSequence -> putCharSequence(key, o)
        is Float -> putFloat(key, o)
        is Bundle -> putBundle(key, o)
        is Parcelable -> putParcelable(key, o)
        is Serializable -> putSerializable(key, o)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
