/*
 * Reads and writes WelcomeConfig with Moshi, mapping the JSON keys tabs, inline_menu,
 * generic_buttons_menu and keyValueMap to its three constructor properties and its map. fromJson
 * collects each value into a local and tracks in a bit mask which constructor arguments were seen.
 * It then builds the object through the primary constructor, or through Kotlin's defaults
 * constructor when any argument is absent, so the declared defaults fill the gaps. keyValueMap is
 * set on the instance after construction because it is not a constructor parameter.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WelcomeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomeConfig>() {
    /**
     * selectName returns a position in this list, so the when branches in fromJson depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tabs", "inline_menu",
            "generic_buttons_menu", "keyValueMap")

    private val orderedJSONObjectOfWelcomePageContentAdapter:
            JsonAdapter<OrderedJSONObject<WelcomePageContent>> =
            moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java,
            WelcomePageContent::class.java), emptySet(), "content")

    /**
     * One adapter serves both inline_menu and generic_buttons_menu, since both hold an
     * OrderedJSONObject of SimplifiedMenuStyle.
     */
    private val orderedJSONObjectOfSimplifiedMenuStyleAdapter:
            JsonAdapter<OrderedJSONObject<SimplifiedMenuStyle>> =
            moshi.adapter(Types.newParameterizedType(OrderedJSONObject::class.java,
            SimplifiedMenuStyle::class.java), emptySet(), "menus")

    private val mutableMapOfStringSimplifiedStyleAdapter: JsonAdapter<MutableMap<String,
            SimplifiedStyle>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, SimplifiedStyle::class.java), emptySet(), "keyValueMap")

    /**
     * Caches the defaults constructor found by reflection. Volatile makes a constructor stored by
     * one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<WelcomeConfig>? = null

    override fun fromJson(reader: JsonReader): WelcomeConfig {
        var result: WelcomeConfig? = null
        var content: OrderedJSONObject<WelcomePageContent>? = null
        var menus: OrderedJSONObject<SimplifiedMenuStyle>? = null
        var genericButtons: OrderedJSONObject<SimplifiedMenuStyle>? = null
        var keyValueMap: MutableMap<String, SimplifiedStyle>? = null
        // Starts with all bits set. Bits 0, 1 and 2 are cleared when tabs, inline_menu or
        // generic_buttons_menu is read, and each bit still set tells the defaults constructor to
        // use that parameter's default.
        var mask = -1
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default. A
                    // repeated key overwrites the earlier value.
                    content = orderedJSONObjectOfWelcomePageContentAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("content", "tabs", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    menus = orderedJSONObjectOfSimplifiedMenuStyleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("menus", "inline_menu",
                                    reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    genericButtons = orderedJSONObjectOfSimplifiedMenuStyleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("genericButtons",
                                    "generic_buttons_menu", reader)
                    mask = mask and 4.inv()
                }
                // This is not a constructor argument, so it leaves the mask untouched and is
                // applied once the object exists.
                3 -> keyValueMap = mutableMapOfStringSimplifiedStyleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("keyValueMap", "keyValueMap",
                                reader)
            }
        }
        reader.endObject()
        // All three constructor fields were present in the JSON
        if (mask == 0xfffffff8.toInt()) {
            // The casts hold because a cleared bit means that local was assigned a non-null value.
            result = WelcomeConfig(content as OrderedJSONObject<WelcomePageContent>,
                    menus as OrderedJSONObject<SimplifiedMenuStyle>,
                    genericButtons as OrderedJSONObject<SimplifiedMenuStyle>)
        } else {
            // Example: with only tabs present, the mask is -2, leaving bits 1 and 2 set. menus and
            // genericButtons then get their empty OrderedJSONObject defaults, and the null locals
            // passed for them are ignored.
            val localConstructor: Constructor<WelcomeConfig> = constructorRef
                    ?: WelcomeConfig::class.java.getDeclaredConstructor(
                    OrderedJSONObject::class.java, OrderedJSONObject::class.java,
                    OrderedJSONObject::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            result = localConstructor.newInstance(content, menus, genericButtons, mask, null)
        }
        // Without a keyValueMap key, the instance keeps the empty HashMap from its initializer.
        result.keyValueMap = keyValueMap ?: result.keyValueMap
        return result
    }

    /**
     * All four keys are always written, including keyValueMap, so the map contents travel
     * alongside the three properties. A null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: WelcomeConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tabs")
        orderedJSONObjectOfWelcomePageContentAdapter.toJson(writer, value.content)
        writer.name("inline_menu")
        orderedJSONObjectOfSimplifiedMenuStyleAdapter.toJson(writer, value.menus)
        writer.name("generic_buttons_menu")
        orderedJSONObjectOfSimplifiedMenuStyleAdapter.toJson(writer, value.genericButtons)
        writer.name("keyValueMap")
        mutableMapOfStringSimplifiedStyleAdapter.toJson(writer, value.keyValueMap)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WelcomeConfig)"
    }
}
