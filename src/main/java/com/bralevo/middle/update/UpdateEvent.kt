/*
 * Describes an update download step as a type code plus one int payload, built through the
 * companion's factory methods. Two events with the same runtime class, type and intData are equal.
 */
package com.bralevo.middle.update

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Forced update event.
 *
 * @param type defines event type. TYPE_DOWNLOAD_BEGIN, TYPE_DOWNLOAD_PROGRESS etc.
 * @param intData event data, e.g. the progress for TYPE_DOWNLOAD_PROGRESS. [UNKNOWN_INT_DATA] if not set.
 */
open class UpdateEvent(@Type val type: Int = TYPE_EMPTY, val intData: Int = UNKNOWN_INT_DATA) {

    @IntDef(TYPE_EMPTY, TYPE_DOWNLOAD_BEGIN, TYPE_DOWNLOAD_PROGRESS, TYPE_DOWNLOAD_END)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    /**
     * Comparing javaClass rather than using is means a subclass instance never equals a plain
     * UpdateEvent, even with the same type and intData.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as UpdateEvent
        return type == other.type && intData == other.intData
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + intData
        return result
    }

    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_DOWNLOAD_BEGIN = 1
        const val TYPE_DOWNLOAD_PROGRESS = 2
        const val TYPE_DOWNLOAD_END = 3

        private const val UNKNOWN_INT_DATA = -1

        /**
         * emptyEvent returns this one shared instance, of type TYPE_EMPTY with intData -1.
         */
        private val EMPTY_EVENT = UpdateEvent()

        fun emptyEvent(): UpdateEvent = EMPTY_EVENT

        fun errorEvent(throwable: Throwable): UpdateEvent = ErrorEvent(throwable)

        fun downloadBeginEvent() = UpdateEvent(TYPE_DOWNLOAD_BEGIN)

        fun downloadProgressEvent(progress: Int) = UpdateEvent(
            TYPE_DOWNLOAD_PROGRESS,
            progress
        )

        /**
         * The result is kept in intData, the same slot downloadProgressEvent uses for progress.
         */
        fun downloadEndEvent(result: Int) = UpdateEvent(TYPE_DOWNLOAD_END, result)
    }
}
