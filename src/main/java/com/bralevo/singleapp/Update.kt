package com.bralevo.singleapp

import com.squareup.moshi.JsonClass

/**
 * The app update the single app's config asks for: the version to offer, where to get it and
 * whether it is forced. UpdateWrapper reads these from its "android" entry.
 */
@JsonClass(generateAdapter = true)
open class Update(
    open val forceUpdate: Boolean = false,
    open val version: String = "",
    open val url: String = "",
)
