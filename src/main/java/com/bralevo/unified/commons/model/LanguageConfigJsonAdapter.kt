/*
 * Maps LanguageConfig to and from a JSON object with a flag, a list of language strings and an
 * optional default language. fromJson dispatches each key to one of three adapters and clears one
 * bit of mask0 per key found. All three present means a mask of 0xfffffff8, which allows a direct
 * constructor call; any other mask goes to the reflective default-argument constructor cached in
 * constructorRef. toJson writes all three keys in declaration order.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LanguageConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LanguageConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language_selector_enabled",
        "supported_languages", "default_language")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isLanguageSelectorEnabled")

    /**
     * The parameterized type makes Moshi supply a list adapter that converts each element as a
     * String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "supportedLanguages")

    /**
     * Nullable so that default_language may hold JSON null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "defaultLanguage")

    @Volatile
    private var constructorRef: Constructor<LanguageConfig>? = null

    /**
     * 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LanguageConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): LanguageConfig {
        var isLanguageSelectorEnabled: Boolean = false
        var supportedLanguages: List<String>? = null
        var defaultLanguage: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _tmpValue = booleanAdapter.fromJson(reader)
                    if (_tmpValue == null) {
                        throw Util.unexpectedNull("isLanguageSelectorEnabled",
                            "language_selector_enabled", reader)
                    }
                    isLanguageSelectorEnabled = _tmpValue
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val _tmpValue_1 = listOfStringAdapter.fromJson(reader)
                    // An empty array is accepted, but JSON null for the list throws.
                    if (_tmpValue_1 == null) {
                        throw Util.unexpectedNull("supportedLanguages", "supported_languages",
                            reader)
                    }
                    supportedLanguages = _tmpValue_1
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Unlike the other two keys, null is stored here and bit 2 is still cleared.
                    defaultLanguage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -8, with the three low bits cleared. The cast holds because bit 1 is
        // cleared only after a non-null list has been assigned.
        if (mask0 == 0xfffffff8.toInt()) {
            return LanguageConfig(
                isLanguageSelectorEnabled = isLanguageSelectorEnabled, supportedLanguages =
                supportedLanguages as List<String>,
                defaultLanguage = defaultLanguage
            )
        } else {
            val localConstructor: Constructor<LanguageConfig>? = constructorRef
            val localConstructor_1: Constructor<LanguageConfig>
            if (localConstructor == null) {
                // The parameter types follow the property order, then the mask and the marker.
                // With only default_language present, the mask is 0xfffffffb (-5). Bits 0 and 1
                // then select false and emptyList, and the null supportedLanguages passed in is
                // ignored.
                localConstructor_1 = LanguageConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor_1
            } else {
                localConstructor_1 = localConstructor
            }
            return localConstructor_1.newInstance(isLanguageSelectorEnabled, supportedLanguages,
                defaultLanguage, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LanguageConfig?) {
        if (value_ == null) {
            // Writing a null LanguageConfig requires a nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language_selector_enabled")
        booleanAdapter.toJson(writer, value_.isLanguageSelectorEnabled)
        writer.name("supported_languages")
        listOfStringAdapter.toJson(writer, value_.supportedLanguages)
        writer.name("default_language")
        // A null defaultLanguage passes through the nullable adapter rather than being rejected.
        nullableStringAdapter.toJson(writer, value_.defaultLanguage)
        writer.endObject()
    }
}
