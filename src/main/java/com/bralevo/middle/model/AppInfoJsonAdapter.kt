/*
 * Reads and writes AppInfo as a JSON object with snake_case keys, using adapters for required
 * strings, optional strings and booleans taken from Moshi at construction. fromJson collects each
 * known key into a local and records in a bit mask which optional constructor parameters were
 * present. It then builds the object with the plain constructor when all of them appeared, or
 * otherwise with Kotlin's defaults constructor found by reflection, so absent parameters get their
 * declared defaults. isInstalled is not a constructor parameter and is copied onto the built
 * object afterwards.
 */
package com.bralevo.middle.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInfo>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("application_id", "title",
            "description", "google_play_link", "cover_image", "cover_image_tab_land",
            "icon_image", "isInstalled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "applicationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isInstalled")

    @Volatile
    private var constructorRef: Constructor<AppInfo>? = null

    override fun fromJson(reader: JsonReader): AppInfo {
        var applicationId: String? = null
        var title: String? = null
        var description: String? = null
        var google_play_link: String? = null
        var cover_image: String? = null
        var cover_image_tab_land: String? = null
        var icon_image: String? = null
        var isInstalled: Boolean? = null

        // Set bits mark parameters left to their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // applicationId has no mask bit because it is required: a JSON null throws here
                // and a missing key throws when the object is built.
                0 -> applicationId = stringAdapter.fromJson(reader)?: throw
                Util.unexpectedNull("applicationId", "application_id", reader)
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clearing bit n marks constructor parameter n (title is 1) as supplied; this
                    // happens even for a JSON null, so an explicit null replaces the default.
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    google_play_link = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    cover_image = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    cover_image_tab_land = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    icon_image = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                // Only fills a local here; the value is applied after construction.
                7 -> isInstalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInstalled",
                            "isInstalled",
                            reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -127 is -1 with bits 1 through 6 cleared (2+4+8+16+32+64 = 126), so this branch runs
        // only when all six optional strings appeared in the JSON.
        return if (mask == -127) {
            AppInfo(
                    applicationId ?: throw Util.missingProperty("applicationId", "application_id",
                            reader),
                    title,
                    description,
                    google_play_link,
                    cover_image,
                    cover_image_tab_land,
                    icon_image)
        } else {
            // Kotlin's defaults constructor takes the seven parameters followed by the Int mask
            // and a marker, which is passed as null below. Parameters whose bits are still set get
            // their defaults: for example, with only "title" present the mask is -3, and
            // description through icon_image fall back to their defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: AppInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    applicationId ?: throw Util.missingProperty("applicationId", "application_id",
                            reader),
                    title,
                    description,
                    google_play_link,
                    cover_image,
                    cover_image_tab_land,
                    icon_image,
                    mask,
                    null)
        }.apply {
            // A missing key leaves the local null, so the value AppInfo set during its own
            // construction is kept.
            this.isInstalled = isInstalled ?: this.isInstalled
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        // Writes all eight keys in a fixed order; the five optional string fields go through the
        // adapter that accepts null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("application_id")
        stringAdapter.toJson(writer, value_.applicationId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("google_play_link")
        nullableStringAdapter.toJson(writer, value_.googlePlayLink)
        writer.name("cover_image")
        nullableStringAdapter.toJson(writer, value_.coverImage)
        writer.name("cover_image_tab_land")
        nullableStringAdapter.toJson(writer, value_.coverImageTabLand)
        writer.name("icon_image")
        nullableStringAdapter.toJson(writer, value_.iconImage)
        writer.name("isInstalled")
        booleanAdapter.toJson(writer, value_.isInstalled)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("AppInfo").append(')')
    }
}
