package com.bralevo.unified.commons.analytics

import com.squareup.moshi.JsonClass

/**
 * An analytics event: its action name, fixed fields, and placeholder values ("{gameId}" and
 * the like) that the trackers fill into their configured templates.
 */
@JsonClass(generateAdapter = true)
class AnalyticsEvent(var action: String = "") {

    var fields: Map<String, String> = emptyMap()

    var placeholders: Map<String, String> = emptyMap()

    /** Sets a placeholder's value; a null value is kept as "". */
    fun withPlaceholder(key: String, value: String?): AnalyticsEvent {
        placeholders = placeholders + (key to value.orEmpty())
        return this
    }

    override fun toString(): String = "AnalyticsEvent(action=$action, fields=$fields, placeholders=$placeholders)"

    /** Marks a String that is an analytics event or source page name. */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
    annotation class AnalyticsEventType

    /** Marks a String that is an analytics screen name. */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
    annotation class AnalyticsScreenType
}
