/*
 * Converts SdkInfo objects to and from JSON objects with Moshi, mapping 45 JSON names to SdkInfo's
 * constructor parameters. fromJson reads each recognised name into a local and records, in two
 * bitmasks, which defaulted parameters were actually present. It then builds the object with the
 * primary constructor when every defaulted parameter was seen. Otherwise it uses a reflectively
 * found constructor that takes the masks and fills in the class defaults. toJson writes all 45
 * names in a fixed order, and both directions share the delegate adapters built once in the
 * constructor.
 */
package com.bralevo.middle.model.sdk

import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only at construction, to obtain the delegate adapters. After that, the
 * only mutable state is the cached reflective constructor.
 */
class SdkInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SdkInfo>() {
    /**
     * The position of each name is the index that selectName returns in fromJson, and it is also
     * the constructor parameter position and mask bit. Positions 0–31 map to mask0 bits 0–31, and
     * positions 32–44 map to mask1 bits 0–12. Reordering or inserting a name shifts every later
     * branch and bit. For example, "page_size" is index 37, so it maps to mask1 bit 5 (0x20) and
     * its branch leaves 0xFFFFFFDF. "apiKey" and "api_key" are distinct names that fill apiKey1
     * and apiKey2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "retry_attempts_count",
        "events_bulk_count", "common_params", "apiKey", "api_key", "token", "base_url", "server_url",
        "playstore_key", "key", "key_android", "id", "secret", "tagsEnabled", "host", "brandName",
        "intercept_id", "port", "ssl", "decodeBase64", "gcm_sender_id", "push_data_keys", "development",
        "production", "events", "tags", "params", "game_types", "screen_tags", "one_link",
        "events_count_to_be_sent", "requires_push_permission", "connection_event_enabled",
        "connection_event_throttling_percent", "tracked_target_services", "timestamp_format", "page_size",
        "max_distance", "filter:filter_", "id_android", "realtime_debug_enabled",
        "advertiser_collection_enabled", "api", "events_path")

    /**
     * The third argument only names the property in Moshi's error messages. This one adapter
     * serves every optional text field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Reads the non-null int fields: retry_attempts_count, events_bulk_count, port,
     * events_count_to_be_sent and connection_event_throttling_percent.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "retryAttemptsCount")

    /**
     * Shared by common_params; a null result is kept as null.
     */
    private val nullableMapOfStringEventParamAdapter: JsonAdapter<Map<String, EventParam>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            EventParam::class.java), emptySet(), "commonParams")

    /**
     * Same Java type as nullableStringAdapter but typed non-null. It is used for token,
     * requires_push_permission and timestamp_format, whose JSON nulls fromJson rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    /**
     * Reads the six non-null boolean fields; an explicit JSON null for any of them ends the read
     * with an exception.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "tagsEnabled")

    /**
     * Shared by four fields: push_data_keys, events, game_types and screen_tags.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "pushDataKeys")

    /**
     * development and production are SdkInfo objects themselves, read by whatever adapter Moshi
     * returns for SdkInfo, so nesting can go as deep as the JSON does.
     */
    private val nullableSdkInfoAdapter: JsonAdapter<SdkInfo?> = moshi.adapter(SdkInfo::class.java,
        emptySet(), "development")

    /**
     * Each key of "tags" maps to a list of TagInfo.
     */
    private val nullableMapOfStringListOfTagInfoAdapter: JsonAdapter<Map<String, List<TagInfo>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, TagInfo::class.java)), emptySet(), "tags")

    /**
     * "params" is a two-level map: outer key, then inner key to EventParam.
     */
    private val nullableMapOfStringMapOfStringEventParamAdapter:
            JsonAdapter<Map<String, Map<String, EventParam>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, EventParam::class.java)),
            emptySet(), "params")

    /**
     * The only list field; it has a default, but an explicit JSON null is rejected.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "trackedTargetServices")

    /**
     * Boxed Integer adapter for page_size and max_distance, whose JSON null is kept as null
     * instead of being rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "pageSize")

    private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
        emptySet(), "filter")

    private val nullableSDKParametersAPIAdapter: JsonAdapter<SDKParametersAPI?> =
        moshi.adapter(SDKParametersAPI::class.java, emptySet(), "api")

    @Volatile
    private var constructorRef: Constructor<SdkInfo>? = null

    /**
     * Reads one JSON object; unknown names are skipped and a repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SdkInfo {
        var name: String? = null
        // These starting values (0, false, null) exist only so each local has something to pass.
        // For a defaulted parameter that stays absent, its mask bit remains set and SdkInfo's own
        // default replaces the value.
        var retryAttemptsCount: Int? = 0
        var eventsBulkCount: Int? = 0
        var commonParams: Map<String, EventParam>? = null
        var apiKey1: String? = null
        var apiKey2: String? = null
        var token: String? = null
        var baseUrl: String? = null
        var serverUrl: String? = null
        var playstoreKey: String? = null
        var key: String? = null
        var keyAndroid: String? = null
        var id: String? = null
        var secret: String? = null
        var tagsEnabled: Boolean? = false
        var host: String? = null
        var brandName: String? = null
        var interceptId: String? = null
        var port: Int? = 0
        var ssl: Boolean? = false
        var decodeBase64: Boolean? = false
        var gcmSenderId: String? = null
        var pushDataKeys: Map<String, String>? = null
        var development: SdkInfo? = null
        var production: SdkInfo? = null
        var eventsMap: Map<String, String>? = null
        var tags: Map<String, List<TagInfo>>? = null
        var params: Map<String, Map<String, EventParam>>? = null
        var gameTypes: Map<String, String>? = null
        var screenTags: Map<String, String>? = null
        var oneLink: String? = null
        var eventsThreshold: Int? = 0
        var requiresPushPermissionString: String? = null
        var connectionEventEnabled: Boolean? = false
        var connectionEventThrottlingPercent: Int? = 0
        var trackedTargetServices: List<String>? = null
        var timestampFormat: String? = null
        var pageSize: Int? = null
        var maxDistance: Int? = null
        var filter: Filter? = null
        var idAndroid: String? = null
        var realtimeDebugEnabled: Boolean? = false
        var advertiserCollectionEnabled: Boolean? = false
        var api: SDKParametersAPI? = null
        var eventsPath: String? = null
        // A set bit means "not seen, use the declared default"; each branch for a defaulted
        // parameter clears its own bit. mask0 covers parameters 0–31.
        var mask0 = -1
        // mask1 covers parameters 32–44 in bits 0–12. Bits 13 and above are never cleared, which
        // is why the fast-path comparison below expects them set.
        var mask1 = -1
        // Throws if the next token is not the start of an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // name has no default, so no mask bit is touched; absent and null both leave it
                // null.
                0 -> name = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null raises the exception from Util.unexpectedNull, naming both
                // the Kotlin and the JSON name. A value clears bit 1 (0xFFFFFFFD).
                1 -> {
                    retryAttemptsCount = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("retryAttemptsCount",
                        "retry_attempts_count", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    eventsBulkCount = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("eventsBulkCount", "events_bulk_count",
                        reader)
                    // 0xFFFFFFFB clears bit 2, matching parameter position 2.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> commonParams = nullableMapOfStringEventParamAdapter.fromJson(reader)
                // The two API-key spellings go to separate parameters; neither overwrites the
                // other.
                4 -> apiKey1 = nullableStringAdapter.fromJson(reader)
                5 -> apiKey2 = nullableStringAdapter.fromJson(reader)
                6 -> {
                    // A JSON null is rejected, but an absent token is allowed: bit 6 stays set and
                    // the class default applies.
                    token = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("token", "token", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> baseUrl = nullableStringAdapter.fromJson(reader)
                8 -> serverUrl = nullableStringAdapter.fromJson(reader)
                9 -> playstoreKey = nullableStringAdapter.fromJson(reader)
                10 -> key = nullableStringAdapter.fromJson(reader)
                11 -> keyAndroid = nullableStringAdapter.fromJson(reader)
                12 -> id = nullableStringAdapter.fromJson(reader)
                13 -> secret = nullableStringAdapter.fromJson(reader)
                14 -> {
                    tagsEnabled = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("tagsEnabled", "tagsEnabled", reader)
                    // 0xFFFFBFFF clears bit 14, the tagsEnabled position.
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    // host is nullable but defaulted. An explicit JSON null still clears bit 15,
                    // so null is passed instead of the default. Only a missing "host" gets the
                    // default.
                    host = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> brandName = nullableStringAdapter.fromJson(reader)
                17 -> interceptId = nullableStringAdapter.fromJson(reader)
                18 -> {
                    port = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("port", "port", reader)
                    // Bit 18; ssl and decodeBase64 below use bits 19 and 20.
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }

                19 -> {
                    ssl = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ssl", "ssl", reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }

                20 -> {
                    decodeBase64 = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("decodeBase64", "decodeBase64", reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }

                21 -> gcmSenderId = nullableStringAdapter.fromJson(reader)
                22 -> pushDataKeys = nullableMapOfStringStringAdapter.fromJson(reader)
                // A nested SdkInfo object or null; the same rules apply recursively inside it.
                23 -> development = nullableSdkInfoAdapter.fromJson(reader)
                24 -> production = nullableSdkInfoAdapter.fromJson(reader)
                25 -> eventsMap = nullableMapOfStringStringAdapter.fromJson(reader)
                26 -> tags = nullableMapOfStringListOfTagInfoAdapter.fromJson(reader)
                27 -> params = nullableMapOfStringMapOfStringEventParamAdapter.fromJson(reader)
                28 -> gameTypes = nullableMapOfStringStringAdapter.fromJson(reader)
                29 -> screenTags = nullableMapOfStringStringAdapter.fromJson(reader)
                30 -> oneLink = nullableStringAdapter.fromJson(reader)
                31 -> {
                    eventsThreshold = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("eventsThreshold", "events_count_to_be_sent",
                        reader)
                    // 0x7FFFFFFF clears bit 31, the sign bit, so this literal already fits in Int
                    // and needs no toInt().
                    mask0 = mask0 and 0x7FFFFFFF
                }

                32 -> {
                    requiresPushPermissionString = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("requiresPushPermissionString",
                        "requires_push_permission", reader)
                    // requires_push_permission is parameter 32, the first one tracked in mask1, at
                    // bit 0.
                    mask1 = mask1 and 0xFFFFFFFE.toInt()
                }

                33 -> {
                    connectionEventEnabled = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("connectionEventEnabled",
                        "connection_event_enabled", reader)
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }

                34 -> {
                    connectionEventThrottlingPercent = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("connectionEventThrottlingPercent",
                        "connection_event_throttling_percent", reader)
                    mask1 = mask1 and 0xFFFFFFFB.toInt()
                }

                35 -> {
                    // A JSON null is rejected; a missing key leaves bit 3 of mask1 set so the
                    // class default list is used.
                    trackedTargetServices = listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("trackedTargetServices",
                        "tracked_target_services", reader)
                    mask1 = mask1 and 0xFFFFFFF7.toInt()
                }

                36 -> {
                    timestampFormat = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("timestampFormat", "timestamp_format",
                        reader)
                    mask1 = mask1 and 0xFFFFFFEF.toInt()
                }

                37 -> {
                    // As with host, an explicit null clears bit 5 and passes null rather than the
                    // default.
                    pageSize = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFFDF.toInt()
                }

                38 -> {
                    maxDistance = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFFBF.toInt()
                }

                39 -> {
                    // Index 39, mask1 bit 7. The JSON key is the literal "filter:filter_".
                    filter = nullableFilterAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFF7F.toInt()
                }

                // id_android (position 40) has no default, so mask1 bit 8 is never cleared. That
                // is the 0x100 left set in the expected mask1.
                40 -> idAndroid = nullableStringAdapter.fromJson(reader)
                41 -> {

                    realtimeDebugEnabled = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("realtimeDebugEnabled",
                        "realtime_debug_enabled", reader)
                    // Bit 9, for position 41.
                    mask1 = mask1 and 0xFFFFFDFF.toInt()
                }

                42 -> {
                    advertiserCollectionEnabled = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("advertiserCollectionEnabled",
                        "advertiser_collection_enabled", reader)
                    mask1 = mask1 and 0xFFFFFBFF.toInt()
                }

                43 -> {
                    api = nullableSDKParametersAPIAdapter.fromJson(reader)
                    // Bit 11, for position 43; events_path after it has no default and no bit.
                    mask1 = mask1 and 0xFFFFF7FF.toInt()
                }

                44 -> eventsPath = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace; anything other than the end of this object here raises an
        // error.
        reader.endObject()

        // Every parameter with a default value was present in the JSON, so the primary constructor is used.
        if (mask0 == 0x7fe33fb9 && mask1 == 0xfffff100.toInt()) {
            // 0x7fe33fb9 is all ones with bits 1, 2, 6, 14, 15, 18, 19, 20 and 31 cleared, which
            // are the nine defaulted parameters below position 32. 0xfffff100 has bits 0–7 and
            // 9–11 cleared, which are the eleven defaulted ones from 32 to 43. When both match,
            // every non-null variable below was set through a throwing elvis, so each !! holds.
            @Suppress("UNCHECKED_CAST")
            return SdkInfo(
                name = name,

                retryAttemptsCount = retryAttemptsCount!!,
                eventsBulkCount = eventsBulkCount!!,
                commonParams = commonParams,
                apiKey1 = apiKey1,
                apiKey2 = apiKey2,
                token = token!!,
                serverUrl = serverUrl,
                baseUrl = baseUrl,
                playstoreKey = playstoreKey,
                keyCommon = key,
                keyAndroid = keyAndroid,
                id = id,
                secret = secret,
                tagsEnabled = tagsEnabled!!,
                host = host,
                brandName = brandName,
                interceptId = interceptId,
                port = port!!,
                ssl = ssl!!,
                decodeBase64 = decodeBase64!!,
                gcmSenderId = gcmSenderId,
                pushDataKeys = pushDataKeys,
                development = development,
                production = production,
                eventsMap = eventsMap,
                tags = tags,
                params = params,
                gameTypes = gameTypes,
                screenTags = screenTags,
                oneLink = oneLink,
                eventsThreshold = eventsThreshold!!,
                requiresPushPermissionString = requiresPushPermissionString!!,
                connectionEventEnabled = connectionEventEnabled!!,
                connectionEventThrottlingPercent = connectionEventThrottlingPercent!!,
                trackedTargetServices = trackedTargetServices!!,
                timestampFormat = timestampFormat!!,
                pageSize = pageSize,
                maxDistance = maxDistance,
                filter = filter,
                idAndroid = idAndroid,
                realtimeDebugEnabled = realtimeDebugEnabled!!,
                advertiserCollectionEnabled = advertiserCollectionEnabled!!,
                api = api,
                eventsPath = eventsPath
            )
        }
        // Otherwise the synthetic defaults constructor is used, with the masks marking the missing parameters.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<SdkInfo> = this.constructorRef
            ?: SdkInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Map::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, Integer.TYPE, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, Map::class.java, SdkInfo::class.java,
            SdkInfo::class.java, Map::class.java, Map::class.java, Map::class.java, Map::class.java,
            Map::class.java, String::class.java, Integer.TYPE, String::class.java, Boolean::class.javaPrimitiveType,
            Integer.TYPE, MutableList::class.java, String::class.java, Integer::class.java, Integer::class.java,
            Filter::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            SDKParametersAPI::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The parameter types above must match SdkInfo's declared constructor exactly, in order,
        // followed by two int masks and the marker type; these arguments follow the same order.
        // baseUrl precedes serverUrl here, while the named call above may list them in any order.
        // Primitive parameters cannot take null through reflection, so the elvis fallbacks supply
        // 0 or false, and SdkInfo ignores them wherever the mask bit is set. The trailing null
        // fills the marker. Example: {"token":"t"} leaves mask0 0xFFFFFFBF, which misses the fast
        // path, so this call takes every default except token.
        return localConstructor.newInstance(
            name,
            retryAttemptsCount ?: 0,
            eventsBulkCount ?: 0,
            commonParams,
            apiKey1,
            apiKey2,
            token,
            baseUrl,
            serverUrl,
            playstoreKey,
            key,
            keyAndroid,
            id,
            secret,
            tagsEnabled ?: false,
            host,
            brandName,
            interceptId,
            port ?: 0,
            ssl ?: false,
            decodeBase64 ?: false,
            gcmSenderId,
            pushDataKeys,
            development,
            production,
            eventsMap,
            tags,
            params,
            gameTypes,
            screenTags,
            oneLink,
            eventsThreshold ?: 0,
            requiresPushPermissionString,
            connectionEventEnabled ?: false,
            connectionEventThrottlingPercent ?: 0,
            trackedTargetServices,
            timestampFormat,
            pageSize,
            maxDistance,
            filter,
            idAndroid,
            realtimeDebugEnabled ?: false,
            advertiserCollectionEnabled ?: false,
            api,
            eventsPath,
            mask0,
            mask1,
            null
        )
    }

    /**
     * Writes one SdkInfo as a single JSON object. A null value is rejected, so callers needing
     * nullable output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SdkInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is handed to the writer, including nulls. Whether a null name/value pair
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        // The names match those in options, so output from here is read back by fromJson into the
        // same fields.
        writer.name("retry_attempts_count")
        intAdapter.toJson(writer, value_.retryAttemptsCount)
        writer.name("events_bulk_count")
        intAdapter.toJson(writer, value_.eventsBulkCount)
        writer.name("common_params")
        nullableMapOfStringEventParamAdapter.toJson(writer, value_.commonParams)
        // Both API-key spellings are written, one from each property.
        writer.name("apiKey")
        nullableStringAdapter.toJson(writer, value_.apiKey1)
        writer.name("api_key")
        nullableStringAdapter.toJson(writer, value_.apiKey2)
        writer.name("token")
        // token and the other two non-null strings go through stringAdapter, mirroring fromJson.
        stringAdapter.toJson(writer, value_.token)
        writer.name("base_url")
        nullableStringAdapter.toJson(writer, value_.baseUrl)
        writer.name("server_url")
        nullableStringAdapter.toJson(writer, value_.serverUrl)
        writer.name("playstore_key")
        nullableStringAdapter.toJson(writer, value_.playstoreKey)
        // keyCommon is written under the JSON name "key", the same name fromJson reads into
        // keyCommon.
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.keyCommon)
        writer.name("key_android")
        nullableStringAdapter.toJson(writer, value_.keyAndroid)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("secret")
        nullableStringAdapter.toJson(writer, value_.secret)
        writer.name("tagsEnabled")
        booleanAdapter.toJson(writer, value_.tagsEnabled)
        writer.name("host")
        nullableStringAdapter.toJson(writer, value_.host)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("intercept_id")
        nullableStringAdapter.toJson(writer, value_.interceptId)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.name("ssl")
        booleanAdapter.toJson(writer, value_.ssl)
        writer.name("decodeBase64")
        booleanAdapter.toJson(writer, value_.decodeBase64)
        writer.name("gcm_sender_id")
        nullableStringAdapter.toJson(writer, value_.gcmSenderId)
        writer.name("push_data_keys")
        nullableMapOfStringStringAdapter.toJson(writer, value_.pushDataKeys)
        writer.name("development")
        // Nested SdkInfo values are written through the Moshi-provided SdkInfo adapter, recursing
        // as deep as the object graph goes.
        nullableSdkInfoAdapter.toJson(writer, value_.development)
        writer.name("production")
        nullableSdkInfoAdapter.toJson(writer, value_.production)
        writer.name("events")
        nullableMapOfStringStringAdapter.toJson(writer, value_.eventsMap)
        writer.name("tags")
        nullableMapOfStringListOfTagInfoAdapter.toJson(writer, value_.tags)
        writer.name("params")
        nullableMapOfStringMapOfStringEventParamAdapter.toJson(writer, value_.params)
        writer.name("game_types")
        nullableMapOfStringStringAdapter.toJson(writer, value_.gameTypes)
        writer.name("screen_tags")
        nullableMapOfStringStringAdapter.toJson(writer, value_.screenTags)
        writer.name("one_link")
        nullableStringAdapter.toJson(writer, value_.oneLink)
        writer.name("events_count_to_be_sent")
        intAdapter.toJson(writer, value_.eventsThreshold)
        writer.name("requires_push_permission")
        stringAdapter.toJson(writer, value_.requiresPushPermissionString)
        writer.name("connection_event_enabled")
        booleanAdapter.toJson(writer, value_.connectionEventEnabled)
        writer.name("connection_event_throttling_percent")
        intAdapter.toJson(writer, value_.connectionEventThrottlingPercent)
        writer.name("tracked_target_services")
        listOfStringAdapter.toJson(writer, value_.trackedTargetServices)
        writer.name("timestamp_format")
        stringAdapter.toJson(writer, value_.timestampFormat)
        writer.name("page_size")
        nullableIntAdapter.toJson(writer, value_.pageSize)
        writer.name("max_distance")
        nullableIntAdapter.toJson(writer, value_.maxDistance)
        // Written with the same literal "filter:filter_" that options matches on.
        writer.name("filter:filter_")
        nullableFilterAdapter.toJson(writer, value_.filter)
        writer.name("id_android")
        nullableStringAdapter.toJson(writer, value_.idAndroid)
        writer.name("realtime_debug_enabled")
        booleanAdapter.toJson(writer, value_.realtimeDebugEnabled)
        writer.name("advertiser_collection_enabled")
        booleanAdapter.toJson(writer, value_.advertiserCollectionEnabled)
        writer.name("api")
        nullableSDKParametersAPIAdapter.toJson(writer, value_.api)
        writer.name("events_path")
        nullableStringAdapter.toJson(writer, value_.eventsPath)
        // Closes the object opened above; begin and end must stay paired.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, useful in logs and error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(SdkInfo)"
    }
}
