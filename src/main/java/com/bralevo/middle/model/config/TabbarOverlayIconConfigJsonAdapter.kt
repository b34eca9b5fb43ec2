/*
 * Reads and writes TabbarOverlayIconConfig as a JSON object with the keys "icons" and
 * "keyValueMap". fromJson builds the instance from icons alone. It uses the plain constructor when
 * icons appeared and the cached reflective default-argument constructor otherwise. It then assigns
 * keyValueMap afterwards, because that is a property rather than a constructor parameter. toJson
 * always writes both keys, taking their values from content and keyValueMap.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TabbarOverlayIconConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TabbarOverlayIconConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "icons",
        "keyValueMap")

    private val orderedJSONObjectOfTabbarOverlayItemAdapter:
            JsonAdapter<OrderedJSONObject<TabbarOverlayItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                OrderedJSONObject::class.java,
                TabbarOverlayItem::class.java),
            emptySet(),
            "content")

    private val mutableMapOfStringSimplifiedMenuItemWrapperStyleAdapter:
            JsonAdapter<Map<String, SimplifiedMenuItemWrapperStyle>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SimplifiedMenuItemWrapperStyle::class.java
            ),
            emptySet(),
            "keyValueMap")

    @Volatile
    private var constructorRef: Constructor<TabbarOverlayIconConfig>? = null

    override fun fromJson(reader: JsonReader): TabbarOverlayIconConfig {
        var icons: OrderedJSONObject<TabbarOverlayItem>? = null
        var keyValueMap: Map<String, SimplifiedMenuItemWrapperStyle>? = null
        // Starts with every bit set; only bit 0 is used, and it is cleared once icons is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for icons is rejected with an error naming the property content
                    // and the key icons, because content is non-null.
                    icons = this.orderedJSONObjectOfTabbarOverlayItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull(
                                "content",
                                "icons",
                                reader)
                    mask0 = mask0 and 1.inv()
                }
                // keyValueMap clears no mask bit, because it plays no part in choosing a
                // constructor.
                1 -> {
                    keyValueMap = this.mutableMapOfStringSimplifiedMenuItemWrapperStyleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("keyValueMap", "keyValueMap", reader)
                }
            }
        }
        reader.endObject()
        val localInstance: TabbarOverlayIconConfig
        // ~1 means icons was read; a null value would already have thrown, so icons!! cannot fail
        // here.
        if (mask0 == 1.inv()) {
            localInstance = TabbarOverlayIconConfig(
                icons!!
            )
        } else {
            // Reached only when icons was absent. The mask -1 keeps bit 0 set, so the null passed
            // for icons is replaced by a new empty OrderedJSONObject.
            val localConstructor: Constructor<TabbarOverlayIconConfig> = constructorRef ?:
                        TabbarOverlayIconConfig::class.java.getDeclaredConstructor(
                            OrderedJSONObject::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localInstance = localConstructor.newInstance(
                icons,
                mask0,
                null
            )
        }
        // Assigned after construction; if the key was absent, the instance keeps its initial empty
        // HashMap.
        keyValueMap?.let {
            localInstance.keyValueMap = it
        }
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: TabbarOverlayIconConfig?) {
        if (value_ == null)
            // Null input is refused here; callers that need to write null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        with(writer) {
            name("icons")
            orderedJSONObjectOfTabbarOverlayItemAdapter.toJson(this, value_.content)
            name("keyValueMap")
            mutableMapOfStringSimplifiedMenuItemWrapperStyleAdapter.toJson(this, value_.keyValueMap)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TabbarOverlayIconConfig)"
}
