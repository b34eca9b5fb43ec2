/*
 * Reads and writes LobbyAction as JSON through Moshi, using the config's snake_case keys; for
 * example, link travels as "url" and submenuStyle as "submenu". fromJson collects each known key
 * into a local nullable variable, skips every unknown key and builds the LobbyAction only after
 * the object closes. toJson writes the same ten keys in one fixed order. How a null value appears
 * in the output depends on the writer's serializeNulls setting. String, Boolean and MenuStyle
 * values go through adapters resolved from the Moshi instance given at construction.
 */
package com.bralevo.middle.model

import com.bralevo.middle.model.menu.MenuStyle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LobbyActionJsonAdapter(moshi: Moshi) : JsonAdapter<LobbyAction>() {
    /**
     * Each name's position in this list is the number selectName returns in fromJson. Reordering
     * these names without reordering the when branches would put values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "url", "game_code", "game_id", "game_suite_code", "sub_page_id", "app_package_name", "more_info_url", "use_post_message_wrapper", "submenu")

    /**
     * One String adapter serves all eight string keys. The "action" argument only names the
     * property in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "action")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of failing
     * the way a primitive boolean adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isUsePostMessageWrapper")

    private val nullableMenuStyleAdapter: JsonAdapter<MenuStyle?> =
        moshi.adapter(MenuStyle::class.java, emptySet(), "submenuStyle")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LobbyAction").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): LobbyAction {
        // After the loop, null in any of these means the key was absent or held JSON null; the two
        // cases end up the same.
        var action: String? = null
        var link: String? = null
        var gameCode: String? = null
        var gameId: String? = null
        var gameSuiteCode: String? = null
        var subPageId: String? = null
        var appPackageName: String? = null
        var moreInfoUrl: String? = null
        var isUsePostMessageWrapper: Boolean? = null
        var submenuStyle: MenuStyle? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the matching name in options, or -1 when the name is
            // not listed there.
            when (reader.selectName(this.options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> action = this.nullableStringAdapter.fromJson(reader)
                1 -> link = this.nullableStringAdapter.fromJson(reader)
                2 -> gameCode = this.nullableStringAdapter.fromJson(reader)
                3 -> gameId = this.nullableStringAdapter.fromJson(reader)
                4 -> gameSuiteCode = this.nullableStringAdapter.fromJson(reader)
                5 -> subPageId = this.nullableStringAdapter.fromJson(reader)
                6 -> appPackageName = this.nullableStringAdapter.fromJson(reader)
                7 -> moreInfoUrl = this.nullableStringAdapter.fromJson(reader)
                8 -> isUsePostMessageWrapper = this.nullableBooleanAdapter.fromJson(reader)
                9 -> submenuStyle = this.nullableMenuStyleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value in the stream. skipValue consumes it,
                    // nested objects and arrays included, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only action needs a fallback here, and it is "". Because no enum constant can be named
        // "", an absent "action" gives a LobbyAction whose actionType is null.
        return LobbyAction(
            action = action ?: "",
            link = link,
            gameCode = gameCode,
            gameId = gameId,
            gameSuiteCode = gameSuiteCode,
            subPageId = subPageId,
            appPackageName = appPackageName,
            moreInfoUrl = moreInfoUrl,
            isUsePostMessageWrapper = isUsePostMessageWrapper,
            submenuStyle = submenuStyle
        )
    }

    /**
     * Writes the same keys fromJson reads, so the written JSON can be read back by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: LobbyAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        this.nullableStringAdapter.toJson(writer, value_.action)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.link)
        writer.name("game_code")
        this.nullableStringAdapter.toJson(writer, value_.gameCode)
        writer.name("game_id")
        this.nullableStringAdapter.toJson(writer, value_.gameId)
        writer.name("game_suite_code")
        this.nullableStringAdapter.toJson(writer, value_.gameSuiteCode)
        writer.name("sub_page_id")
        this.nullableStringAdapter.toJson(writer, value_.subPageId)
        writer.name("app_package_name")
        this.nullableStringAdapter.toJson(writer, value_.appPackageName)
        writer.name("more_info_url")
        this.nullableStringAdapter.toJson(writer, value_.moreInfoUrl)
        writer.name("use_post_message_wrapper")
        this.nullableBooleanAdapter.toJson(writer, value_.isUsePostMessageWrapper)
        writer.name("submenu")
        this.nullableMenuStyleAdapter.toJson(writer, value_.submenuStyle)
        writer.endObject()
    }
}
