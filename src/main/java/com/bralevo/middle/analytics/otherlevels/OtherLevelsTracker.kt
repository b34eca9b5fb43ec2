/*
 * Forwards analytics events and tags to the OtherLevels SDK through OtherLevelsWrapper,
 * translating each tag's type into the SDK's TagType. init only stores the application as the
 * context.
 */
package com.bralevo.middle.analytics.otherlevels

import android.app.Application
import android.content.Context
import com.otherlevels.android.sdk.tracking.tag.TagType
import com.bralevo.middle.analytics.BaseTracker
import com.bralevo.middle.analytics.TrackerEvent
import com.bralevo.middle.analytics.TrackerTag
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.model.sdk.TagInfo
import com.bralevo.middle.sdk.otherlevels.OtherLevelsWrapper

/**
 * Integrates Unified SDK analytics with OtherLevels SDK.
 *
 */
internal class OtherLevelsTracker(
    sdkInfo: SdkInfo
): BaseTracker(sdkInfo) {
    var context: Context? = null

    /**
     * There is no else branch, so a new TagInfo.Type value needs its own case here.
     */
    private fun findTagType(type: TagInfo.Type) = when (type) {
        TagInfo.Type.timestamp -> TagType.TIMESTAMP
        TagInfo.Type.numeric -> TagType.NUMERIC
        TagInfo.Type.string -> TagType.STRING
    }

    override fun init(application: Application) {
        this.context = application
    }

    override fun sendTrackerEvent(event: TrackerEvent) {
        // Params go to OtherLevels as one JSON string built by the base class, not as a map.
        OtherLevelsWrapper.registerAppEvent(event.name, paramsJSON(event).toString())
    }

    override fun sendTrackerTag(tag: TrackerTag) {
        OtherLevelsWrapper.setTagValue(tag.name, tag.value, findTagType(tag.type))
    }
}
