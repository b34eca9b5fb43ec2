package com.bralevo.unified.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.commons.localization.I18N
import java.util.Locale

/** Adds [decor] unless the list already has a decoration of its class. */
fun RecyclerView.addItemDecorationIfNotPresent(decor: RecyclerView.ItemDecoration, index: Int = -1) {
    for (i in 0 until itemDecorationCount) {
        if (getItemDecorationAt(i).javaClass == decor.javaClass) return
    }
    addItemDecoration(decor, index)
}

fun View.onClickListener(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/** "#AARRGGBB" as CSS's "#RRGGBBAA"; any other text is returned as it is. */
fun String.argbHexToRgbaHex(): String =
    if (length == 9 && startsWith("#")) "#" + substring(3) + substring(1, 3) else this

/** The locale of the lobby's language, else the device's. */
fun Context.getAppLangLocale(): Locale =
    I18N.get().currentLocale.takeIf { it.isNotBlank() }?.let { Locale.forLanguageTag(it) }
        ?: resources.configuration.locales[0]

@JvmName("getAppLangLocaleOf")
fun getAppLangLocale(context: Context): Locale = context.getAppLangLocale()
