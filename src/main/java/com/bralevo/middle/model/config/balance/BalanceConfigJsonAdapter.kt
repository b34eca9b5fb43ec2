package com.bralevo.middle.model.config.balance

import com.bralevo.middle.model.config.lobby.style.StyleJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads a balance entry: the Style keys, then the balances it names.
 */
class BalanceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceConfig>() {
    private val styleAdapter = StyleJsonAdapter(moshi) { BalanceConfig() }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "string:button_balance",
        "string:popup_balance"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buttonBalance")

    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    override fun toString(): String = "GeneratedJsonAdapter(BalanceConfig)"

    /**
     * The keys BalanceConfig shares with Style are read by StyleJsonAdapter; a second pass over the same
     * object reads its own keys. A JSON null leaves a property at its default.
     */
    override fun fromJson(reader: JsonReader): BalanceConfig {
        val ownKeys = reader.peekJson()
        val style = styleAdapter.fromJson(reader) as BalanceConfig
        ownKeys.beginObject()
        while (ownKeys.hasNext()) {
            when (ownKeys.selectName(options)) {
                0 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.buttonBalance = it }
                1 -> nullableStringAdapter.fromJson(ownKeys)?.let { style.popupBalance = it }
                -1 -> {
                    // Unknown name, skip it.
                    ownKeys.skipName()
                    ownKeys.skipValue()
                }
            }
        }
        ownKeys.endObject()
        return style
    }

    override fun toJson(writer: JsonWriter, value_: BalanceConfig?) {
        if (value_ == null) return styleAdapter.toJson(writer, value_)
        val json = (styleAdapter.toJsonValue(value_) as Map<*, *>).toMutableMap()
        value_.buttonBalance?.let { json["string:button_balance"] = it }
        value_.popupBalance?.let { json["string:popup_balance"] = it }
        anyAdapter.toJson(writer, json)
    }
}
