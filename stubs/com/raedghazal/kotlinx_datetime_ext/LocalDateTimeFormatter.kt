// Stand-in for com.raedghazal.kotlinx_datetime_ext.LocalDateTimeFormatter (kotlinx-datetime-ext, not served
// by any registry here): formats and parses kotlinx.datetime.LocalDateTime with a java.time pattern in a
// given locale. A zone in the text (such as "GMT" in an HTTP Last-Modified date) is read and dropped.
package com.raedghazal.kotlinx_datetime_ext

import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDateTime

class LocalDateTimeFormatter private constructor(private val formatter: DateTimeFormatter) {

    fun format(dateTime: LocalDateTime): String = formatter.format(dateTime.toJavaLocalDateTime())

    fun parseToLocalDateTime(text: String): LocalDateTime =
        java.time.LocalDateTime.parse(text, formatter).toKotlinLocalDateTime()

    companion object {
        fun ofPattern(pattern: String, locale: Locale): LocalDateTimeFormatter =
            LocalDateTimeFormatter(DateTimeFormatter.ofPattern(pattern, locale.javaLocale))
    }
}
