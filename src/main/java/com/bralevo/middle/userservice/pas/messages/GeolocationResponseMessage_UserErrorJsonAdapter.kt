/*
 * Reads and writes GeolocationResponseMessage.UserError as a JSON object with the string keys
 * templateId and message, both required and non-null. One string adapter serves both keys, unknown
 * keys are skipped, and a repeated key keeps its last value.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeolocationResponseMessage_UserErrorJsonAdapter(
		moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage.UserError>() {
	private val options: JsonReader.Options = JsonReader.Options.of("templateId", "message")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"templateId")

	override fun toString(): String = "GeneratedJsonAdapter(GeolocationResponseMessage.UserError)"

	override fun fromJson(reader: JsonReader): GeolocationResponseMessage.UserError {
		reader.beginObject()
		var templateId: String? = null
		var message: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// A JSON null fails at once with unexpectedNull, while an absent key is only
					// caught after endObject by missingProperty.
					templateId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"templateId", "templateId", reader)
				}
				1 -> {
					message = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
							"message", reader)
				}
			}
		}
		reader.endObject()
		return GeolocationResponseMessage.UserError(
				templateId ?: throw Util.missingProperty("templateId", "templateId", reader),
				message ?: throw Util.missingProperty("message", "message", reader))
	}

	/**
	 * Writes both keys in a fixed order, and a null value is refused unless the adapter is wrapped
	 * with nullSafe.
	 */
	override fun toJson(writer: JsonWriter, value: GeolocationResponseMessage.UserError?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("templateId")
		this.stringAdapter.toJson(writer, value.templateId)
		writer.name("message")
		this.stringAdapter.toJson(writer, value.message)
		writer.endObject()
	}
}
