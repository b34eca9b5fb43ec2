package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.JsonClass

/**
 * The lobby section that lists the licensee's other apps ("more_apps:" sections). It has only the
 * keys every section has.
 */
@JsonClass(generateAdapter = true)
class MoreAppsSection : Section()
