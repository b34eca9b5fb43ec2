package com.bralevo.middle.model.config.promotions

import com.bralevo.middle.data.Repository
import com.bralevo.middle.promotions.DateFilter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The period in which the promotion shows, read with the date format of the promotions config.
 * A missing or unreadable start or end leaves that side open.
 */
fun PromotionRaw.getDateFilter(repository: Repository): DateFilter {
    val format = SimpleDateFormat(repository.configs.promotionsContent.dateFormat, Locale.US)
    fun parse(date: String?) = date?.takeIf { it.isNotBlank() }?.let { runCatching { format.parse(it) }.getOrNull() }
    return DateFilter.DateRangeFilter(parse(startDate), parse(endDate))
}
