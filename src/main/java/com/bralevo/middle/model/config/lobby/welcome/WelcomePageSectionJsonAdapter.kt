/*
 * Converts between JSON objects and WelcomePageSection with Moshi. fromJson reads fifteen keys in
 * any order. The first eight map to constructor parameters and are tracked in a bit mask; the
 * other seven are held in locals and assigned to properties of the built object afterwards. The
 * object comes from the plain constructor when all eight constructor keys arrived, and otherwise
 * from the reflective defaults constructor cached in constructorRef. toJson writes all fifteen
 * keys in options order.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WelcomePageSectionJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomePageSection>() {
    /**
     * Each name's index is the when branch that handles it in fromJson; names from index 8 on are
     * not constructor parameters and are applied after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promotions_banner", "name", "games", "menu_key",
        "generic_button_id", "id", "type", "tile_id", "grid_id", "style_id",
        "string:category_id", "filter:filter_", "boolean:sticky", "boolean:inline", "#parent")

    /**
     * One nullable adapter serves every optional string key; stringAdapter below is used where a
     * JSON null must be rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "promotionId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "games")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val nullableFilterAdapter: JsonAdapter<Filter?> =
        moshi.adapter(Filter::class.java, emptySet(), "filter")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSticky")

    private val nullableStyleAdapter: JsonAdapter<Style?> =
        moshi.adapter(Style::class.java, emptySet(), "sectionStyle")

    /**
     * Looked up only when some constructor key is missing, then reused; concurrent first calls may
     * each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WelcomePageSection>? = null

    override fun fromJson(reader: JsonReader): WelcomePageSection {
        var promotionId: String? = null
        var name: String? = null
        var games: List<String>? = null
        var menuKey: String? = null
        var genericButtonId: String? = null
        var elementId: String? = null
        var type: String? = null
        var tileId: String? = null
        var gridId: String? = null
        var styleId: String? = null
        var categoryId: String? = null
        var filter: Filter? = null
        var isSticky: Boolean? = null
        var isInline: Boolean? = null
        // The _isSet flags tell an explicit JSON null apart from an absent key. Any key that was
        // present, even as null, overwrites its property after construction.
        var gridId_isSet = false
        var styleId_isSet = false
        var filter_isSet = false
        var sectionStyle: Style? = null
        var sectionStyle_isSet = false
        // Bits 0 to 7 follow the eight constructor parameters in declaration order; a bit still
        // set after parsing makes the defaults constructor use that parameter's declared default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    promotionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    games = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    menuKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    genericButtonId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    elementId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    // type and tile_id have defaults but still reject a JSON null: null throws
                    // through Util.unexpectedNull instead of becoming "".
                    type = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    tileId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tileId", "tile_id", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    gridId = nullableStringAdapter.fromJson(reader)
                    gridId_isSet = true
                }
                9 -> {
                    styleId = nullableStringAdapter.fromJson(reader)
                    styleId_isSet = true
                }
                10 -> {
                    // category_id, sticky and inline reject null, so their locals stay null only
                    // when the key is absent; the elvis assignments after construction rely on
                    // this to keep the existing property value.
                    categoryId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("categoryId", "string:category_id", reader)
                }
                11 -> {
                    filter = nullableFilterAdapter.fromJson(reader)
                    filter_isSet = true
                }
                12 -> {
                    isSticky = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isSticky", "boolean:sticky", reader)
                }
                13 -> {
                    isInline = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isInline", "boolean:inline", reader)
                }
                14 -> {
                    sectionStyle = nullableStyleAdapter.fromJson(reader)
                    sectionStyle_isSet = true
                }
            }
        }
        reader.endObject()
        val localResult: WelcomePageSection
        // 0xFFFFFF00 means all eight low bits were cleared. Example: an object with only type and
        // tile_id leaves 0xFFFFFF3F, so the first six parameters take their declared null
        // defaults.
        if (mask == 0xFFFFFF00.toInt()) {
            // All parameters of default constructor are there.
            localResult = WelcomePageSection(
                promotionId,
                name,
                games,
                menuKey,
                genericButtonId,
                elementId,
                type!!,
                tileId!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<WelcomePageSection> = constructorRef ?:
            WelcomePageSection::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, List::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // type and tileId may still be null here, but only when their mask bits are set, so
            // the constructor replaces them with "" before they are used.
            localResult = localConstructor.newInstance(
                promotionId,
                name,
                games,
                menuKey,
                genericButtonId,
                elementId,
                type,
                tileId,
                mask,
                null
            )
        }
        // An explicit grid_id null stores null, after which reads of gridId return styleId.
        if (gridId_isSet) {
            localResult.gridId = gridId
        }
        if (styleId_isSet) {
            localResult.styleId = styleId
        }
        // categoryId, filter, isSticky, isInline and sectionStyle are inherited properties, not
        // constructor parameters; an absent key leaves the value the object was built with.
        localResult.categoryId = categoryId ?: localResult.categoryId
        if (filter_isSet) {
            localResult.filter = filter
        }
        localResult.isSticky = isSticky ?: localResult.isSticky
        localResult.isInline = isInline ?: localResult.isInline
        if (sectionStyle_isSet) {
            localResult.sectionStyle = sectionStyle
        }
        return localResult
    }

    override fun toJson(writer: JsonWriter, value_: WelcomePageSection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotions_banner")
        nullableStringAdapter.toJson(writer, value_.promotionId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("games")
        nullableListOfStringAdapter.toJson(writer, value_.games)
        writer.name("menu_key")
        nullableStringAdapter.toJson(writer, value_.menuKey)
        writer.name("generic_button_id")
        nullableStringAdapter.toJson(writer, value_.genericButtonId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.elementId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("tile_id")
        stringAdapter.toJson(writer, value_.tileId)
        writer.name("grid_id")
        // Written through the gridId getter, so a section without a grid id writes its style id
        // under grid_id, and reading that JSON back stores it as an explicit grid id.
        nullableStringAdapter.toJson(writer, value_.gridId)
        writer.name("style_id")
        nullableStringAdapter.toJson(writer, value_.styleId)
        writer.name("string:category_id")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("filter:filter_")
        nullableFilterAdapter.toJson(writer, value_.filter)
        writer.name("boolean:sticky")
        booleanAdapter.toJson(writer, value_.isSticky)
        writer.name("boolean:inline")
        booleanAdapter.toJson(writer, value_.isInline)
        writer.name("#parent")
        // sectionStyle goes under #parent, the same name as index 14 in options, so fromJson reads
        // it back into the same property.
        nullableStyleAdapter.toJson(writer, value_.sectionStyle)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WelcomePageSection)"
    }
}
