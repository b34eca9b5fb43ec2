package com.bralevo.middle.analytics

/**
 * What the trackers know about the player: the customer id and the last session data.
 */
class TrackerData private constructor(
    val customerId: String?,
    val lastLogin: String?,
    val sessionTimerOffset: Long?
) {
    /** Only the values set on the builder change the data they update. */
    class Builder {
        private var customerId: String? = null
        private var lastLogin: String? = null
        private var sessionTimerOffset: Long? = null

        fun cId(customerId: String?) = apply { this.customerId = customerId }

        fun lastLogin(lastLogin: String?) = apply { this.lastLogin = lastLogin }

        fun sessionTimerOffset(offset: Long?) = apply { this.sessionTimerOffset = offset }

        fun build() = TrackerData(customerId, lastLogin, sessionTimerOffset)
    }

    fun mergeInto(current: TrackerData): TrackerData = TrackerData(
        customerId ?: current.customerId,
        lastLogin ?: current.lastLogin,
        sessionTimerOffset ?: current.sessionTimerOffset
    )

    companion object {
        val EMPTY = TrackerData(null, null, null)
    }
}
