/*
 * Converts SlideContent to and from a JSON object with eight named keys using Moshi. Reading
 * matches each key by its index in a fixed options list, decodes the value with a shared Boolean
 * or String adapter, and keeps it in a local nullable slot. Once the object closes, every slot
 * must be filled or construction fails. Writing emits all eight keys in the same order through the
 * same two adapters. The options order and the when-branch indices in fromJson must stay in step.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SlideContentJsonAdapter(moshi: Moshi) : JsonAdapter<SlideContent>() {

    /**
     * The position in this list is the number selectName returns, so reordering entries without
     * changing the when branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isActive",
        "slideContentType",
        "slideContentImageURL",
        "slideContentBackupImageURL",
        "slideContentWCId",
        "slideAction",
        "slideActionGameCode",
        "slideActionURL"
    )

    /**
     * The third argument only labels the field in Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet<Annotation>(),
        "isActive"
    )

    /**
     * This one String adapter serves all seven string fields, although it is created under the
     * first field's name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "slideContentType"
    )

    /**
     * Key order in the input does not matter. A repeated key overwrites the earlier value. An
     * explicit JSON null for any known key throws at once instead of counting as missing.
     */
    override fun fromJson(reader: JsonReader): SlideContent {
        // Null here means the key has not been seen yet, which is how the final check tells a
        // missing key from a present one.
        var isActive: Boolean? = null
        var slideContentType: String? = null
        var slideContentImageUrl: String? = null
        var slideContentBackupImageUrl: String? = null
        var slideContentWcId: String? = null
        var slideAction: String? = null
        var slideActionGameCode: String? = null
        var slideActionUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // On a match, selectName consumes the name and returns its index. On no match it
            // returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                0 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isActive",
                    "isActive",
                    reader
                )
                1 -> slideContentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideContentType",
                    "slideContentType",
                    reader
                )
                2 -> slideContentImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideContentImageURL",
                    "slideContentImageURL",
                    reader
                )
                3 -> slideContentBackupImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideContentBackupImageURL",
                    "slideContentBackupImageURL",
                    reader
                )
                4 -> slideContentWcId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideContentWCId",
                    "slideContentWCId",
                    reader
                )
                5 -> slideAction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideAction",
                    "slideAction",
                    reader
                )
                6 -> slideActionGameCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideActionGameCode",
                    "slideActionGameCode",
                    reader
                )
                7 -> slideActionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slideActionURL",
                    "slideActionURL",
                    reader
                )
                -1 -> {
                    // Unknown keys are dropped. Both the name and its whole value, including any
                    // nested object or array, are skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the object is not properly closed at this point.
        reader.endObject()

        // Any absent key throws here, checked in constructor-argument order. For example, an
        // object carrying only isActive fails on slideContentType.
        return SlideContent(
            isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
            slideContentType ?: throw Util.missingProperty(
                "slideContentType",
                "slideContentType",
                reader
            ),
            slideContentImageUrl ?: throw Util.missingProperty(
                "slideContentImageURL",
                "slideContentImageURL",
                reader
            ),
            slideContentBackupImageUrl ?: throw Util.missingProperty(
                "slideContentBackupImageURL",
                "slideContentBackupImageURL",
                reader
            ),
            slideContentWcId ?: throw Util.missingProperty("slideContentWCId", "slideContentWCId", reader),
            slideAction ?: throw Util.missingProperty("slideAction", "slideAction", reader),
            slideActionGameCode ?: throw Util.missingProperty(
                "slideActionGameCode",
                "slideActionGameCode",
                reader
            ),
            slideActionUrl ?: throw Util.missingProperty("slideActionURL", "slideActionURL", reader)
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, slideContent: SlideContent?) {
        if (slideContent == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys use the same spelling as the options list, so output read back through fromJson
        // round-trips.
        writer.beginObject()
        writer.name("isActive")
        booleanAdapter.toJson(writer, slideContent.isActive)
        writer.name("slideContentType")
        stringAdapter.toJson(writer, slideContent.slideContentType)
        writer.name("slideContentImageURL")
        stringAdapter.toJson(writer, slideContent.slideContentImageURL)
        writer.name("slideContentBackupImageURL")
        stringAdapter.toJson(writer, slideContent.slideContentBackupImageURL)
        writer.name("slideContentWCId")
        stringAdapter.toJson(writer, slideContent.slideContentWCId)
        writer.name("slideAction")
        stringAdapter.toJson(writer, slideContent.slideAction)
        writer.name("slideActionGameCode")
        stringAdapter.toJson(writer, slideContent.slideActionGameCode)
        writer.name("slideActionURL")
        stringAdapter.toJson(writer, slideContent.slideActionURL)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SlideContent)"
}
