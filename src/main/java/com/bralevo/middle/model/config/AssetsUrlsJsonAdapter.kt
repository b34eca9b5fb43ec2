/*
 * Converts between JSON objects and AssetsUrls with Moshi, mapping four CDN keys onto four String
 * properties. fromJson looks up each key in the options table, reads its value with the single
 * String adapter, and clears one bit of mask0 per key seen. The final mask chooses between the
 * plain constructor and a cached reflective defaults constructor. toJson writes the same four keys
 * back in a fixed order.
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssetsUrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetsUrls>() {
    /**
     * The indices 0 to 3 of this table are the branch numbers in fromJson, so reordering the names
     * here changes which property each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "configs_CDN",
        "games_assets_CDN",
        "games_CDN",
        "lobby_assets_CDN")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "configsCdn")

    /**
     * Filled on the first reflective build and reused after that. Concurrent first calls may each
     * look the constructor up, and volatile makes the stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AssetsUrls>? = null

    override fun fromJson(reader: JsonReader): AssetsUrls {
        var configsCdn: String? = null
        var gameAssetsCdn: String? = null
        var gameCdn: String? = null
        var lobbyAssetsCdn: String? = null
        // Starts with every bit set. Bits 0 to 3 are cleared as configs_CDN, games_assets_CDN,
        // games_CDN and lobby_assets_CDN are read. A repeated key overwrites its variable, and its
        // bit stays cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here rather than stored, so every key that is
                    // present yields a non-null String.
                    configsCdn = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("configsCdn", "configs_CDN", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    gameAssetsCdn = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("gameAssetsCdn", "games_assets_CDN", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gameCdn = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("gameCdn", "games_CDN", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    lobbyAssetsCdn = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("lobbyAssetsCdn", "lobby_assets_CDN", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Only 0xfffffff0 means all four keys arrived. Example: an object without games_CDN leaves
        // bit 2 set, giving 0xfffffff4. The defaults constructor then gets a null for gameCdn
        // along with that mask, and the mask tells it which parameters take their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AssetsUrls(
                configsCdn = configsCdn!!,
                gameAssetsCdn = gameAssetsCdn!!,
                gameCdn = gameCdn!!,
                lobbyAssetsCdn = lobbyAssetsCdn!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached)
            val localConstructor: Constructor<AssetsUrls> = this.constructorRef ?:
                AssetsUrls::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                configsCdn,
                gameAssetsCdn,
                gameCdn,
                lobbyAssetsCdn,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AssetsUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and under the same names as the options table, so
        // output read back by fromJson always takes the direct constructor path.
        writer.beginObject()
        writer.name("configs_CDN")
        stringAdapter.toJson(writer, value.configsCdn)
        writer.name("games_assets_CDN")
        stringAdapter.toJson(writer, value.gameAssetsCdn)
        writer.name("games_CDN")
        stringAdapter.toJson(writer, value.gameCdn)
        writer.name("lobby_assets_CDN")
        stringAdapter.toJson(writer, value.lobbyAssetsCdn)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AssetsUrls)"
}
