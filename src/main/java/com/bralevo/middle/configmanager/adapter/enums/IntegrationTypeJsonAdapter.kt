/*
 * Reads an IntegrationType from a JSON string without regard to case. The spelling without an
 * underscore is mapped to NET_ENT, and any unmatched value becomes null.
 */
package com.bralevo.middle.configmanager.adapter.enums

import com.bralevo.unified.commons.model.GameInfo.IntegrationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object IntegrationTypeJsonAdapter : JsonAdapter<IntegrationType?>() {
    @ToJson
    override fun toJson(writer: JsonWriter, type: IntegrationType?) {
        // Writes nothing; values are only read
    }

    /**
     * For example, "NetEnt" uppercases to "NETENT" and hits the first branch, while "net_ent"
     * uppercases to "NET_ENT" and reaches valueOf.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): IntegrationType? = runCatching {
        when (val name = reader.nextString().uppercase()) {
            NET_ENT_NAME -> IntegrationType.NET_ENT
            else -> IntegrationType.valueOf(name)
        }
    }
        .getOrNull()

    /**
     * This must stay all upper case, because it is compared against the already uppercased name
     * without being converted.
     */
    const val NET_ENT_NAME = "NETENT"
}
