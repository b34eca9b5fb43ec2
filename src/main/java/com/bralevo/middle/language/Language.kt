package com.bralevo.middle.language

/**
 * A language the lobby can be shown in, named by the ISO code its translation file uses.
 */
data class Language(val isoCode: String)
