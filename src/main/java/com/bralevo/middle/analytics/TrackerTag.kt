package com.bralevo.middle.analytics

import com.bralevo.middle.model.sdk.TagInfo

/**
 * A user tag (attribute) a tracker keeps about the player.
 */
class TrackerTag(val name: String, val type: TagInfo.Type, val value: String)

/**
 * A screen as one tracker names it.
 */
class ScreenTag(val name: String, val params: Map<String, Any?> = emptyMap())
