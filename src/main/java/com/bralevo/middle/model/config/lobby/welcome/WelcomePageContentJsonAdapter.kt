/*
 * Converts between JSON objects and WelcomePageContent with Moshi, mapping footer_enabled, name,
 * sections and default to the four constructor arguments. fromJson reads keys in any order, hands
 * each value to a per-type adapter built once from the Moshi instance, and records in a bit mask
 * which keys arrived. When all four keys arrive it calls the constructor directly; otherwise it
 * calls, through reflection, the constructor that also takes the mask and a marker, and caches
 * that constructor in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WelcomePageContentJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomePageContent>() {
    /**
     * The order of these names sets the index that selectName returns, so the when branches in
     * fromJson must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "footer_enabled", "name", "sections", "default")

    /**
     * One boolean adapter serves both footer_enabled and default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "footerEnabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val listOfWelcomePageSectionAdapter:
            JsonAdapter<List<WelcomePageSection>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            WelcomePageSection::class.java), emptySet(), "sections")

    /**
     * Looked up on the first object that lacks a key, then reused; concurrent first calls may each
     * look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WelcomePageContent>? = null

    override fun fromJson(reader: JsonReader): WelcomePageContent {
        // footerEnabled and default start as false, not null, because the reflective constructor
        // takes them as primitive booleans and would reject a null argument; while their mask bit
        // stays set the passed value is ignored.
        var footerEnabled: Boolean? = false
        var name: String? = null
        var sections: List<WelcomePageSection>? = null
        var default: Boolean? = false
        // Starts with every bit set, and each key read clears its own bit (0 footer_enabled, 1
        // name, 2 sections, 3 default); a bit still set tells the defaults constructor to use that
        // parameter's default.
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
                    // A JSON null for any of the four keys throws the exception built by
                    // Util.unexpectedNull, naming both the property and the JSON key, instead of
                    // falling back to a default.
                    footerEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("footerEnabled", "footer_enabled", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    sections = listOfWelcomePageSectionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sections", "sections", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    default = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("default", "default", reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared. Example: an object that lacks only
        // default leaves 0xfffffff8, so the reflective path runs with bit 3 set.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters of default constructor are there.
            return WelcomePageContent(
                footerEnabled!!,
                name!!,
                sections!!,
                default!!
            )
        }
        else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<WelcomePageContent> = constructorRef ?:
            WelcomePageContent::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
            // Arguments follow the parameter list looked up above; the trailing null fills the
            // marker slot.
            return localConstructor.newInstance(
                footerEnabled,
                name,
                sections,
                default,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WelcomePageContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("footer_enabled")
        booleanAdapter.toJson(writer, value_.footerEnabled)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sections")
        listOfWelcomePageSectionAdapter.toJson(writer, value_.sections)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WelcomePageContent)"
    }
}
