/*
 * Holds the settings of one SDK as the config JSON gives them, with no logic beyond two derived
 * getters. The nested development and production entries are themselves SdkInfo, so one entry can
 * carry a separate set of settings for each. A missing key takes the parameter's default, so
 * counts read as 0, flags as false and strings such as token as empty. Both "apiKey" and "api_key"
 * are kept, as apiKey1 and apiKey2, and nothing here chooses between them. Likewise
 * requires_push_permission is kept as text and read through requiresPushPermission.
 */
package com.bralevo.middle.model.sdk

import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One entry of the config's "Licensee_SDK" map: the settings of an analytics, push or service SDK.
 * The parameters without a default are those SdkInfoJsonAdapter passes as read (null when absent).
 */
@JsonClass(generateAdapter = true)
class SdkInfo(
    val name: String?,
    @Json(name = "retry_attempts_count") val retryAttemptsCount: Int = 0,
    @Json(name = "events_bulk_count") val eventsBulkCount: Int = 0,
    @Json(name = "common_params") val commonParams: Map<String, EventParam>?,
    @Json(name = "apiKey") val apiKey1: String?,
    @Json(name = "api_key") val apiKey2: String?,
    val token: String = "",
    @Json(name = "base_url") val baseUrl: String?,
    @Json(name = "server_url") val serverUrl: String?,
    @Json(name = "playstore_key") val playstoreKey: String?,
    @Json(name = "key") val keyCommon: String?,
    @Json(name = "key_android") val keyAndroid: String?,
    val id: String?,
    val secret: String?,
    val tagsEnabled: Boolean = false,
    val host: String? = null,
    val brandName: String?,
    @Json(name = "intercept_id") val interceptId: String?,
    val port: Int = 0,
    val ssl: Boolean = false,
    val decodeBase64: Boolean = false,
    @Json(name = "gcm_sender_id") val gcmSenderId: String?,
    @Json(name = "push_data_keys") val pushDataKeys: Map<String, String>?,
    val development: SdkInfo?,
    val production: SdkInfo?,
    @Json(name = "events") val eventsMap: Map<String, String>?,
    val tags: Map<String, List<TagInfo>>?,
    val params: Map<String, Map<String, EventParam>>?,
    @Json(name = "game_types") val gameTypes: Map<String, String>?,
    @Json(name = "screen_tags") val screenTags: Map<String, String>?,
    @Json(name = "one_link") val oneLink: String?,
    @Json(name = "events_count_to_be_sent") val eventsThreshold: Int = 0,
    @Json(name = "requires_push_permission") val requiresPushPermissionString: String = "",
    @Json(name = "connection_event_enabled") val connectionEventEnabled: Boolean = false,
    @Json(name = "connection_event_throttling_percent") val connectionEventThrottlingPercent: Int = 0,
    @Json(name = "tracked_target_services") val trackedTargetServices: List<String> = emptyList(),
    @Json(name = "timestamp_format") val timestampFormat: String = "",
    @Json(name = "page_size") val pageSize: Int? = null,
    @Json(name = "max_distance") val maxDistance: Int? = null,
    @Json(name = "filter:filter_") val filter: Filter? = null,
    @Json(name = "id_android") val idAndroid: String?,
    @Json(name = "realtime_debug_enabled") val realtimeDebugEnabled: Boolean = false,
    @Json(name = "advertiser_collection_enabled") val advertiserCollectionEnabled: Boolean = false,
    val api: SDKParametersAPI? = null,
    @Json(name = "events_path") val eventsPath: String?,
) {
    /** The Android key when one is set, else the common key. */
    val key: String?
        get() = keyAndroid ?: keyCommon

    // True only when the text equals "true" in any letter case: "TRUE" gives true, while the empty
    // default, "1" or "yes" give false.
    val requiresPushPermission: Boolean
        get() = requiresPushPermissionString.toBoolean()
}
