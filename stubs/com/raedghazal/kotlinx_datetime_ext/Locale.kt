// Stand-in for com.raedghazal.kotlinx_datetime_ext.Locale (kotlinx-datetime-ext, not served by any registry
// here): the locale whose day and month names a LocalDateTimeFormatter uses.
package com.raedghazal.kotlinx_datetime_ext

class Locale private constructor(internal val javaLocale: java.util.Locale) {
    companion object {
        fun en(): Locale = Locale(java.util.Locale.ENGLISH)
    }
}
