/*
 * Converts DeviceConfiguration objects to and from JSON objects with fourteen fixed keys: eleven
 * are read and written as strings and three as booleans. Reading matches each key against a
 * prebuilt options table and sends the value through one of two shared Moshi adapters into a
 * nullable local. The object is built only after the whole JSON object has been consumed. Writing
 * emits every key in the same order as the table. A key that is missing or holds JSON null makes
 * reading fail, while keys not in the table are skipped.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi is needed only to look up the String and Boolean adapters once, at construction; the
 * instance itself is not kept as a property.
 */
class DeviceConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceConfiguration>() {
    /**
     * selectName returns the position of a name in this list, so this order must match the
     * numbered branches in fromJson: bannerHeight is 0 and progressBarControlsPosition is 13.
     */
    val options: JsonReader.Options = JsonReader.Options.of("bannerHeight",
			    "bannerHeightUnits",
			    "slideAnimationType",
			    "slideAnimationTime",
			    "isArrowsControlsEnabled",
			    "arrowsControlsPosition",
			    "arrowsControlsUnits",
			    "isBulletsControlsEnabled",
			    "bulletsControlsXOffset",
			    "bulletsControlsXPosition",
			    "bulletsControlsYOffset",
			    "bulletsControlsYPosition",
			    "isProgressBarControlsEnabled",
			    "progressBarControlsPosition")

    /**
     * One String adapter, looked up once, serves all eleven string fields in both fromJson and
     * toJson.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
	    "bannerHeight")

    /**
     * One Boolean adapter serves the three boolean fields in the same way.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
	    "isArrowsControlsEnabled")

    override fun fromJson(reader: JsonReader): DeviceConfiguration {
        // Each local stays null until its key is read, so null after the loop means the key never
        // appeared; a repeated key simply overwrites the earlier value.
        var bannerHeight: String? = null
	    var bannerHeightUnits: String? = null
	    var slideAnimationType: String? = null
	    var slideAnimationTime: String? = null
	    var isArrowsControlsEnabled: Boolean? = null
	    var arrowsControlsPosition: String? = null
	    var arrowsControlsUnits: String? = null
	    var isBulletsControlsEnabled: Boolean? = null
	    var bulletsControlsXOffset: String? = null
	    var bulletsControlsXPosition: String? = null
	    var bulletsControlsYOffset: String? = null
	    var bulletsControlsYPosition: String? = null
	    var isProgressBarControlsEnabled: Boolean? = null
	    var progressBarControlsPosition: String? = null
	    
        // beginObject fails unless the next token opens an object, so a top-level array or scalar
        // is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Matching against the prebuilt options gives an index per key instead of a name
            // string to compare.
            when (reader.selectName(options)) {
                // A JSON null is rejected as soon as it is read, with an error naming the property
                // and the reader path; for example, {"bannerHeight": null} fails in this branch
                // rather than when the object is built.
                0 -> bannerHeight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerHeight",
                "bannerHeight", reader)

	            1 -> bannerHeightUnits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerHeightUnits",
                "bannerHeightUnits", reader)

	            2 -> slideAnimationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slideAnimationType",
                "slideAnimationType", reader)

	            3 -> slideAnimationTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slideAnimationTime",
                "slideAnimationTime", reader)

	            // Boolean keys go through booleanAdapter, so a quoted "true" in place of true
	            // fails inside that adapter instead of being converted.
	            4 -> isArrowsControlsEnabled = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isArrowsControlsEnabled",
                "isArrowsControlsEnabled", reader)

	            5 -> arrowsControlsPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrowsControlsPosition",
                "arrowsControlsPosition", reader)

	            6 -> arrowsControlsUnits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrowsControlsUnits",
                "arrowsControlsUnits", reader)

	            7 -> isBulletsControlsEnabled = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isBulletsControlsEnabled",
                "isBulletsControlsEnabled", reader)

	            8 -> bulletsControlsXOffset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bulletsControlsXOffset",
                "bulletsControlsXOffset", reader)

	            9 -> bulletsControlsXPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bulletsControlsXPosition",
                "bulletsControlsXPosition", reader)

	            10 -> bulletsControlsYOffset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bulletsControlsYOffset",
                "bulletsControlsYOffset", reader)

	            11 -> bulletsControlsYPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bulletsControlsYPosition",
                "bulletsControlsYPosition", reader)

	            12 -> isProgressBarControlsEnabled = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isProgressBarControlsEnabled",
                "isProgressBarControlsEnabled", reader)

	            13 -> progressBarControlsPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progressBarControlsPosition",
                "progressBarControlsPosition", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName consumes it first;
                    // skipValue then drops its value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        // The required-key checks run after the object is closed, so an absent key is reported
        // only once the entire object, including any unknown keys, has been consumed.
        reader.endObject()
        // Each elvis turns a key that was never seen into a missing-property error; arguments are
        // evaluated left to right, so the first absent key in this order, starting with
        // bannerHeight, is the one reported.
        return DeviceConfiguration(bannerHeight = bannerHeight ?: throw Util.missingProperty("bannerHeight",
	    "bannerHeight", reader),
			 bannerHeightUnits = bannerHeightUnits ?: throw Util.missingProperty("bannerHeightUnits",
	    "bannerHeightUnits", reader),
			 slideAnimationType = slideAnimationType ?: throw Util.missingProperty("slideAnimationType",
	    "slideAnimationType", reader),
			 slideAnimationTime = slideAnimationTime ?: throw Util.missingProperty("slideAnimationTime",
	    "slideAnimationTime", reader),
			 isArrowsControlsEnabled = isArrowsControlsEnabled ?: throw Util.missingProperty("isArrowsControlsEnabled",
	    "isArrowsControlsEnabled", reader),
			 arrowsControlsPosition = arrowsControlsPosition ?: throw Util.missingProperty("arrowsControlsPosition",
	    "arrowsControlsPosition", reader),
			 arrowsControlsUnits = arrowsControlsUnits ?: throw Util.missingProperty("arrowsControlsUnits",
	    "arrowsControlsUnits", reader),
			 isBulletsControlsEnabled = isBulletsControlsEnabled ?: throw Util.missingProperty("isBulletsControlsEnabled",
	    "isBulletsControlsEnabled", reader),
			 bulletsControlsXOffset = bulletsControlsXOffset ?: throw Util.missingProperty("bulletsControlsXOffset",
	    "bulletsControlsXOffset", reader),
			 bulletsControlsXPosition = bulletsControlsXPosition ?: throw Util.missingProperty("bulletsControlsXPosition",
	    "bulletsControlsXPosition", reader),
			 bulletsControlsYOffset = bulletsControlsYOffset ?: throw Util.missingProperty("bulletsControlsYOffset",
	    "bulletsControlsYOffset", reader),
			 bulletsControlsYPosition = bulletsControlsYPosition ?: throw Util.missingProperty("bulletsControlsYPosition",
	    "bulletsControlsYPosition", reader),
			 isProgressBarControlsEnabled = isProgressBarControlsEnabled ?: throw Util.missingProperty("isProgressBarControlsEnabled",
	    "isProgressBarControlsEnabled", reader),
			 progressBarControlsPosition = progressBarControlsPosition ?: throw Util.missingProperty("progressBarControlsPosition",
	    "progressBarControlsPosition", reader))
    }

    /**
     * Writing a null value is refused outright; a caller that needs JSON null must use the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, deviceConfiguration: DeviceConfiguration?) {
        if (deviceConfiguration == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fourteen keys are written on each call, in the order of the options table.
        writer.beginObject()
        writer.name("bannerHeight")
        stringAdapter.toJson(writer, deviceConfiguration.bannerHeight)
	            writer.name("bannerHeightUnits")
        stringAdapter.toJson(writer, deviceConfiguration.bannerHeightUnits)
	            writer.name("slideAnimationType")
        stringAdapter.toJson(writer, deviceConfiguration.slideAnimationType)
	            writer.name("slideAnimationTime")
        stringAdapter.toJson(writer, deviceConfiguration.slideAnimationTime)
	            writer.name("isArrowsControlsEnabled")
        booleanAdapter.toJson(writer, deviceConfiguration.isArrowsControlsEnabled)
	            writer.name("arrowsControlsPosition")
        stringAdapter.toJson(writer, deviceConfiguration.arrowsControlsPosition)
	            writer.name("arrowsControlsUnits")
        stringAdapter.toJson(writer, deviceConfiguration.arrowsControlsUnits)
	            writer.name("isBulletsControlsEnabled")
        booleanAdapter.toJson(writer, deviceConfiguration.isBulletsControlsEnabled)
	            writer.name("bulletsControlsXOffset")
        stringAdapter.toJson(writer, deviceConfiguration.bulletsControlsXOffset)
	            writer.name("bulletsControlsXPosition")
        stringAdapter.toJson(writer, deviceConfiguration.bulletsControlsXPosition)
	            writer.name("bulletsControlsYOffset")
        stringAdapter.toJson(writer, deviceConfiguration.bulletsControlsYOffset)
	            writer.name("bulletsControlsYPosition")
        stringAdapter.toJson(writer, deviceConfiguration.bulletsControlsYPosition)
	            writer.name("isProgressBarControlsEnabled")
        booleanAdapter.toJson(writer, deviceConfiguration.isProgressBarControlsEnabled)
	            writer.name("progressBarControlsPosition")
        stringAdapter.toJson(writer, deviceConfiguration.progressBarControlsPosition)
	            writer.endObject()
    }

    /**
     * The label "GeneratedJsonAdapter(DeviceConfiguration)" is 21 + 19 + 1 = 41 characters, which
     * is why the builder is sized to 41.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("DeviceConfiguration").append(')') }
}
