package com.bralevo.middle.qualtrics

import com.bralevo.core.client.ums.info.PlayerTagData
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.model.UserState

/**
 * A survey SDK configured in the licensee SDK config.
 */
interface QualtricsInterface {
    val sdkInfo: SdkInfo

    suspend fun getSurveyUrl(userState: UserState?, playerTags: List<PlayerTagData>?): String?
}
