/*
 * Converts LicenseeEnvironmentConfig to and from a JSON object with seventeen known keys, from
 * casino_name to ogw_secured. Reading loops over the names and sends each through the options
 * table to one of six adapters shared by type. Only after the closing brace does it build the
 * config, giving each non-nullable property its fallback. Writing emits the same seventeen names
 * in table order. The five CDN path properties are neither read nor written here, so after
 * fromJson they hold empty strings, and a write followed by a read loses them.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LicenseeEnvironmentConfigJsonAdapter(moshi: Moshi) : JsonAdapter<LicenseeEnvironmentConfig>() {
    /**
     * selectName returns an index into this list, and the branches 0 to 16 in fromJson rely on
     * this exact order. Adding a key means adding it here, adding a branch, passing a constructor
     * argument and writing it in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("casino_name", "client_skin", "client_platform", "pas_address", "bingo_domain", "password_encryption_policy", "username_case_sensitivity_policy", "pas_token_parameter", "clear_local_storage_before_external_page", "biometrics_cookies", "storing_cookies", "cms", "tokens", "remove_non_session_cookies", "ogw_address", "ogw_port", "ogw_secured")

    /**
     * One adapter serves all ten string properties; the name casinoName given at creation is only
     * the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "casinoName")

    /**
     * Serves clear_local_storage_before_external_page, remove_non_session_cookies and ogw_secured.
     * The boxed Boolean type lets a JSON null come back as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "clearLocalStorageBeforeExternalPage")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "ogwPort")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "biometricsCookies")

    private val nullableCmsConfigAdapter: JsonAdapter<CmsConfig?> =
        moshi.adapter(CmsConfig::class.java, emptySet(), "cms")

    /**
     * Each map value goes through the adapter Moshi finds for TokenInfo, so a token entry without
     * systemId or serviceType fails the whole parse. Moshi's map adapter also rejects a key that
     * appears twice inside the tokens object.
     */
    private val nullableMapOfStringOfTokenInfoAdapter: JsonAdapter<Map<String, TokenInfo>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, TokenInfo::class.java), emptySet(), "tokens")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("LicenseeEnvironmentConfig").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LicenseeEnvironmentConfig {
        var casinoName: String? = null
        var clientSkin: String? = null
        var clientPlatform: String? = null
        var pasAddress: String? = null
        var bingoDomain: String? = null
        var passwordEncryptionPolicy: String? = null
        var usernameCaseSensitivityPolicy: String? = null
        var pasTokenParameter: String? = null
        var clearLocalStorageBeforeExternalPage: Boolean? = null
        var biometricsCookies: List<String>? = null
        var storingCookies: List<String>? = null
        var cms: CmsConfig? = null
        var tokens: Map<String, TokenInfo>? = null
        var removeNonSessionCookies: Boolean? = null
        var ogwAddress: String? = null
        var ogwPort: Int? = null
        var ogwSecured: Boolean? = null

        reader.beginObject()
        // A repeated top-level key is read again, and its later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> casinoName = this.nullableStringAdapter.fromJson(reader)
                1 -> clientSkin = this.nullableStringAdapter.fromJson(reader)
                2 -> clientPlatform = this.nullableStringAdapter.fromJson(reader)
                3 -> pasAddress = this.nullableStringAdapter.fromJson(reader)
                4 -> bingoDomain = this.nullableStringAdapter.fromJson(reader)
                5 -> passwordEncryptionPolicy = this.nullableStringAdapter.fromJson(reader)
                6 -> usernameCaseSensitivityPolicy = this.nullableStringAdapter.fromJson(reader)
                7 -> pasTokenParameter = this.nullableStringAdapter.fromJson(reader)
                8 -> clearLocalStorageBeforeExternalPage = this.nullableBooleanAdapter.fromJson(reader)
                9 -> biometricsCookies = this.nullableListOfStringAdapter.fromJson(reader)
                10 -> storingCookies = this.nullableListOfStringAdapter.fromJson(reader)
                11 -> cms = this.nullableCmsConfigAdapter.fromJson(reader)
                12 -> tokens = this.nullableMapOfStringOfTokenInfoAdapter.fromJson(reader)
                13 -> removeNonSessionCookies = this.nullableBooleanAdapter.fromJson(reader)
                14 -> ogwAddress = this.nullableStringAdapter.fromJson(reader)
                15 -> ogwPort = this.nullableIntAdapter.fromJson(reader)
                16 -> ogwSecured = this.nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and its whole value, including any nested object or array,
                    // leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fallbacks differ by property. A missing client_platform becomes "android", the other
        // non-nullable strings become "", booleans become false, ogw_port becomes 0 and tokens
        // becomes an empty map. removeNonSessionCookies is passed through unchanged, so it keeps
        // three states: absent or null, true, and false. For example, {"ogw_port": 443} gives
        // ogwAddress "" and ogwSecured false.
        return LicenseeEnvironmentConfig(
            casinoName = casinoName ?: "",
            clientSkin = clientSkin ?: "",
            clientPlatform = clientPlatform ?: "android",
            pasAddress = pasAddress ?: "",
            bingoDomain = bingoDomain ?: "",
            passwordEncryptionPolicy = passwordEncryptionPolicy,
            usernameCaseSensitivityPolicy = usernameCaseSensitivityPolicy,
            pasTokenParameter = pasTokenParameter,
            clearLocalStorageBeforeExternalPage = clearLocalStorageBeforeExternalPage ?: false,
            biometricsCookies = biometricsCookies,
            storingCookies = storingCookies,
            cms = cms,
            tokens = tokens ?: emptyMap(),
            removeNonSessionCookies = removeNonSessionCookies,
            ogwAddress = ogwAddress ?: "",
            ogwPort = ogwPort ?: 0,
            ogwSecured = ogwSecured ?: false
        )
    }

    /**
     * Nullable properties such as cms or the cookie lists are written as JSON null, which a Moshi
     * writer drops together with the name unless serializeNulls is on. The other properties always
     * produce a value.
     */
    override fun toJson(writer: JsonWriter, value_: LicenseeEnvironmentConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("casino_name")
        this.nullableStringAdapter.toJson(writer, value_.casinoName)
        writer.name("client_skin")
        this.nullableStringAdapter.toJson(writer, value_.clientSkin)
        writer.name("client_platform")
        this.nullableStringAdapter.toJson(writer, value_.clientPlatform)
        writer.name("pas_address")
        this.nullableStringAdapter.toJson(writer, value_.pasAddress)
        writer.name("bingo_domain")
        this.nullableStringAdapter.toJson(writer, value_.bingoDomain)
        writer.name("password_encryption_policy")
        this.nullableStringAdapter.toJson(writer, value_.passwordEncryptionPolicy)
        writer.name("username_case_sensitivity_policy")
        this.nullableStringAdapter.toJson(writer, value_.usernameCaseSensitivityPolicy)
        writer.name("pas_token_parameter")
        this.nullableStringAdapter.toJson(writer, value_.pasTokenParameter)
        writer.name("clear_local_storage_before_external_page")
        this.nullableBooleanAdapter.toJson(writer, value_.clearLocalStorageBeforeExternalPage)
        writer.name("biometrics_cookies")
        this.nullableListOfStringAdapter.toJson(writer, value_.biometricsCookies)
        writer.name("storing_cookies")
        this.nullableListOfStringAdapter.toJson(writer, value_.storingCookies)
        writer.name("cms")
        this.nullableCmsConfigAdapter.toJson(writer, value_.cms)
        writer.name("tokens")
        this.nullableMapOfStringOfTokenInfoAdapter.toJson(writer, value_.tokens)
        writer.name("remove_non_session_cookies")
        this.nullableBooleanAdapter.toJson(writer, value_.removeNonSessionCookies)
        writer.name("ogw_address")
        this.nullableStringAdapter.toJson(writer, value_.ogwAddress)
        writer.name("ogw_port")
        this.nullableIntAdapter.toJson(writer, value_.ogwPort)
        writer.name("ogw_secured")
        this.nullableBooleanAdapter.toJson(writer, value_.ogwSecured)
        writer.endObject()
    }
}
