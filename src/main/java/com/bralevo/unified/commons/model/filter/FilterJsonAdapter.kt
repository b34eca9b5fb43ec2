/*
 * Converts a Filter to and from a JSON object whose twenty-two keys map one-to-one onto Filter's
 * constructor parameters: twenty hold OrderedJSONObject<String> maps and two hold Visibility
 * values. Reading walks the object once. It matches each key by its index in a fixed options
 * table, stores the parsed value in a local, and clears that key's bit in a mask. When every key
 * was seen, the primary constructor is called directly. Otherwise a defaulting constructor, found
 * by reflection and cached, receives the mask so Filter fills in the absent values. Writing emits
 * all keys in the same fixed order.
 */
package com.bralevo.unified.commons.model.filter

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Both delegate adapters are resolved once here from the supplied Moshi; the only mutable field is
 * the cached constructor.
 */
class FilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Filter>() {

    /**
     * Each name's position is the index that selectName returns, and the when branches in fromJson
     * rely on it: index i fills the i-th constructor argument and clears bit 1 shl i. Inserting a
     * name anywhere but the end shifts every later branch and bit. Names are matched exactly, so
     * "string:allowed_user_state" is the only spelling read for that property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allowed_languages",
        "strings:allowed_languages",
        "blocked_languages",
        "strings:blocked_languages",
        "allowed_countries",
        "strings:allowed_countries",
        "blocked_countries",
        "strings:blocked_countries",
        "allowed_user_ims_tags",
        "strings:allowed_user_ims_tags",
        "allowed_user_state",
        "string:allowed_user_state",
        "allowed_platforms",
        "strings:allowed_platforms",
        "blocked_platforms",
        "strings:blocked_platforms",
        "allowed_regulations",
        "strings:allowed_regulations",
        "blocked_regulations",
        "strings:blocked_regulations",
        "required_features",
        "strings:required_features",
    )

    /**
     * Shared by all twenty map-typed properties. The name passed last only labels errors Moshi
     * raises while creating the adapter, so it says allowed_languages even for the other nineteen.
     */
    private val nullableOrderedJSONObjectOfStringAdapter:
        JsonAdapter<OrderedJSONObject<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                OrderedJSONObject::class.java,
                String::class.java,
            ),
            emptySet(),
            "allowed_languages",
        )

    /**
     * Serves both Visibility properties, which are read from "allowed_user_state" and
     * "string:allowed_user_state".
     */
    private val nullableVisibilityAdapter: JsonAdapter<Visibility?> = moshi.adapter(
        Visibility::class.java,
        emptySet(),
        "allowed_user_state",
    )

    /**
     * Filled by the first read that misses at least one key. Volatile makes a stored constructor
     * visible to other threads; two racing threads may both look it up, and each gets the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Filter>? = null

    /**
     * Reads one JSON object into a Filter. Keys may come in any order, and a repeated key
     * overwrites the earlier value. A key present with JSON null still counts as seen, so that
     * property becomes null instead of taking its default.
     */
    override fun fromJson(reader: JsonReader): Filter {
        // One local per constructor parameter, in the same order as options; each stays null until
        // its key is read.
        var allowed_languages: OrderedJSONObject<String>? = null
        var stringsAllowed_languages: OrderedJSONObject<String>? = null
        var blocked_languages: OrderedJSONObject<String>? = null
        var stringsBlocked_languages: OrderedJSONObject<String>? = null
        var allowed_countries: OrderedJSONObject<String>? = null
        var stringsAllowed_countries: OrderedJSONObject<String>? = null
        var blocked_countries: OrderedJSONObject<String>? = null
        var stringsBlocked_countries: OrderedJSONObject<String>? = null
        var allowed_user_ims_tags: OrderedJSONObject<String>? = null
        var stringAllowed_user_ims_tags: OrderedJSONObject<String>? = null
        var allowed_user_state: Visibility? = null
        var stringAllowed_user_state: Visibility? = null
        var allowed_platforms: OrderedJSONObject<String>? = null
        var stringsAllowed_platforms: OrderedJSONObject<String>? = null
        var blocked_platforms: OrderedJSONObject<String>? = null
        var stringsBlocked_platforms: OrderedJSONObject<String>? = null
        var allowed_regulations: OrderedJSONObject<String>? = null
        var stringsAllowed_regulations: OrderedJSONObject<String>? = null
        var blocked_regulations: OrderedJSONObject<String>? = null
        var stringsBlocked_regulations: OrderedJSONObject<String>? = null
        var required_features: OrderedJSONObject<String>? = null
        var stringsRequired_features: OrderedJSONObject<String>? = null
        // Each bit is cleared once its property has been read; set bits mean "use the default value".
        var mask0 = -1

        // beginObject throws if the next token is not an object, so a bare array or scalar fails
        // here before any local is set.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options for a matching name, or -1 for any other
            // name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed so the loop can
                    // continue; such keys never reach Filter and never touch the mask.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    allowed_languages = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    // Clearing bit 0 records that allowed_languages was present. Each later branch
                    // clears the bit matching its index, up to bit 21 (0x00200000) for index 21.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    stringsAllowed_languages = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    blocked_languages = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    stringsBlocked_languages = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    allowed_countries = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    stringsAllowed_countries = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    blocked_countries = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    stringsBlocked_countries = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    allowed_user_ims_tags = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    stringAllowed_user_ims_tags =
                        nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    // Indices 10 and 11 are the only ones that use the Visibility adapter; every
                    // other index goes through the map adapter.
                    allowed_user_state = nullableVisibilityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    stringAllowed_user_state = nullableVisibilityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    allowed_platforms = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    stringsAllowed_platforms = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    blocked_platforms = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    stringsBlocked_platforms = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    allowed_regulations = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    stringsAllowed_regulations = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    blocked_regulations = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    stringsBlocked_regulations = nullableOrderedJSONObjectOfStringAdapter.fromJson(
                        reader,
                    )
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    required_features = nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    stringsRequired_features =
                        nullableOrderedJSONObjectOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned just after this object for the
        // caller.
        reader.endObject()
        // 0xFFC00000 has bits 22 to 31 set and bits 0 to 21 clear, which is what -1 becomes once
        // all twenty-two keys were read; the high bits are never touched. Example: a document with
        // every key gives exactly 0xFFC00000 and takes this direct call. A document with only
        // allowed_languages and blocked_countries gives -1 and ~0x01 and ~0x40 = 0xFFFFFFBE, so it
        // falls through.
        if (mask0 == 0xFFC00000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Filter(
                allowed_languages = allowed_languages as OrderedJSONObject<String>?,
                stringsAllowed_languages = stringsAllowed_languages as OrderedJSONObject<String>?,
                blocked_languages = blocked_languages as OrderedJSONObject<String>?,
                stringsBlocked_languages = stringsBlocked_languages as OrderedJSONObject<String>?,
                allowed_countries = allowed_countries as OrderedJSONObject<String>?,
                stringsAllowed_countries = stringsAllowed_countries as OrderedJSONObject<String>?,
                blocked_countries = blocked_countries as OrderedJSONObject<String>?,
                stringsBlocked_countries = stringsBlocked_countries as OrderedJSONObject<String>?,
                allowed_user_ims_tags = allowed_user_ims_tags as OrderedJSONObject<String>?,
                stringAllowed_user_ims_tags = stringAllowed_user_ims_tags as OrderedJSONObject<String>?,
                allowed_user_state = allowed_user_state,
                stringAllowed_user_state = stringAllowed_user_state,
                allowed_platforms = allowed_platforms as OrderedJSONObject<String>?,
                stringsAllowed_platforms = stringsAllowed_platforms as OrderedJSONObject<String>?,
                blocked_platforms = blocked_platforms as OrderedJSONObject<String>?,
                stringsBlocked_platforms = stringsBlocked_platforms as OrderedJSONObject<String>?,
                allowed_regulations = allowed_regulations as OrderedJSONObject<String>?,
                stringsAllowed_regulations = stringsAllowed_regulations as OrderedJSONObject<String>?,
                blocked_regulations = blocked_regulations as OrderedJSONObject<String>?,
                stringsBlocked_regulations = stringsBlocked_regulations as OrderedJSONObject<String>?,
                required_features = required_features as OrderedJSONObject<String>?,
                stringsRequired_features = stringsRequired_features as OrderedJSONObject<String>?,
            )
        }
        // The lookup needs the exact parameter list of Filter's defaulting constructor: the
        // twenty-two property types in declaration order, then the Int mask and the marker type.
        // If Filter's properties are reordered, added or retyped and this list is left alone,
        // getDeclaredConstructor throws NoSuchMethodException on the first document that lacks a
        // key.
        val localConstructor = constructorRef
            ?: Filter::class.java.getDeclaredConstructor(
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                Visibility::class.java,
                Visibility::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                OrderedJSONObject::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The mask tells the constructor to use Filter's default for every parameter whose bit is
        // still set, so the null in that local acts only as a placeholder; the trailing null fills
        // the marker slot. In the 0xFFFFFFBE example, only allowed_languages and blocked_countries
        // keep the values read, and the other twenty take their defaults.
        return localConstructor.newInstance(
            allowed_languages,
            stringsAllowed_languages,
            blocked_languages,
            stringsBlocked_languages,
            allowed_countries,
            stringsAllowed_countries,
            blocked_countries,
            stringsBlocked_countries,
            allowed_user_ims_tags,
            stringAllowed_user_ims_tags,
            allowed_user_state,
            stringAllowed_user_state,
            allowed_platforms,
            stringsAllowed_platforms,
            blocked_platforms,
            stringsBlocked_platforms,
            allowed_regulations,
            stringsAllowed_regulations,
            blocked_regulations,
            stringsBlocked_regulations,
            required_features,
            stringsRequired_features,
            mask0,
            null,
        )
    }

    /**
     * Writes every property under the same key fromJson reads it from. Null properties are still
     * handed to the adapters, and whether their keys appear in the output depends on the writer's
     * serializeNulls setting. A null property whose key is dropped comes back from fromJson as
     * Filter's default instead of null.
     */
    override fun toJson(writer: JsonWriter, value_: Filter?) {
        // Only a null top-level Filter is rejected here; null property values further down are
        // passed through to the delegate adapters.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys are written in the options order, so the output's key order is fixed no matter how
        // the Filter was built.
        writer.beginObject()
        writer.name("allowed_languages")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.allowed_languages)
        writer.name("strings:allowed_languages")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsAllowed_languages)
        writer.name("blocked_languages")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.blocked_languages)
        writer.name("strings:blocked_languages")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsBlocked_languages)
        writer.name("allowed_countries")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.allowed_countries)
        writer.name("strings:allowed_countries")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsAllowed_countries)
        writer.name("blocked_countries")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.blocked_countries)
        writer.name("strings:blocked_countries")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsBlocked_countries)
        writer.name("allowed_user_ims_tags")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.allowed_user_ims_tags)
        writer.name("strings:allowed_user_ims_tags")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringAllowed_user_ims_tags)
        writer.name("allowed_user_state")
        nullableVisibilityAdapter.toJson(writer, value_.allowed_user_state)
        // This singular "string:" prefix matches the options entry at index 11, so this value is
        // read back into stringAllowed_user_state.
        writer.name("string:allowed_user_state")
        nullableVisibilityAdapter.toJson(writer, value_.stringAllowed_user_state)
        writer.name("allowed_platforms")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.allowed_platforms)
        writer.name("strings:allowed_platforms")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsAllowed_platforms)
        writer.name("blocked_platforms")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.blocked_platforms)
        writer.name("strings:blocked_platforms")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsBlocked_platforms)
        writer.name("allowed_regulations")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.allowed_regulations)
        writer.name("strings:allowed_regulations")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsAllowed_regulations)
        writer.name("blocked_regulations")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.blocked_regulations)
        writer.name("strings:blocked_regulations")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsBlocked_regulations)
        writer.name("required_features")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.required_features)
        writer.name("strings:required_features")
        nullableOrderedJSONObjectOfStringAdapter.toJson(writer, value_.stringsRequired_features)
        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed, for example in logs or in Moshi error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Filter)"
}
