package com.bralevo.middle.analytics.vaix

import com.bralevo.middle.analytics.HttpBatchTracker
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.vaix.VaixProvider
import okhttp3.OkHttpClient

/**
 * Posts the events to the VAIX recommendation service, which learns the player's taste from them.
 */
class VaixTracker(sdkInfo: SdkInfo, okHttpClient: OkHttpClient) : HttpBatchTracker(sdkInfo, okHttpClient) {
    override val headers: Map<String, String>
        get() = mapOf(VaixProvider.AUTHORIZATION_HEADER_KEY to VaixProvider.VAIX_TOKEN_HEADER + sdkInfo.token)
}
