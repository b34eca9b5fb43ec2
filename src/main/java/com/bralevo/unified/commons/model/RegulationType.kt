package com.bralevo.unified.commons.model

/** The regulation (jurisdiction) a licensee's lobby runs under; configs name it in any case. */
enum class RegulationType {
    COM,
    UK,
    ES,
    PT,
    PL,
    SE,
    DK;

    companion object {
        /** The regulation named by [type], or null when it names none. */
        fun findRegulationType(type: String?): RegulationType? =
            entries.firstOrNull { it.name.equals(type, ignoreCase = true) }

        fun isStringRegulation(type: String?, regulationType: RegulationType): Boolean =
            findRegulationType(type) == regulationType
    }
}
