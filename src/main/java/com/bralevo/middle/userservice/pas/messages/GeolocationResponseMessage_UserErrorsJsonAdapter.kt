/*
 * Maps GeolocationResponseMessage.UserErrors to and from a JSON object that holds two lists of
 * UserError under keys differing only in letter case, userError and UserError. Each key fills its
 * own constructor parameter, and one list adapter reads and writes both. A two-bit mask records
 * which keys appeared, so the reader calls either the plain constructor or the defaults-aware one.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeolocationResponseMessage_UserErrorsJsonAdapter(
		moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage.UserErrors>() {
	/**
	 * selectName matches names exactly, so userError gives index 0 and UserError gives index 1;
	 * neither is merged into the other.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("userError", "UserError")

	private val nullableListOfUserErrorAdapter:
			JsonAdapter<List<GeolocationResponseMessage.UserError>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, GeolocationResponseMessage.UserError::class.java), emptySet(), "_userErrors1")

	@Volatile
	private var constructorRef: Constructor<GeolocationResponseMessage.UserErrors>? = null

	override fun toString(): String = "GeneratedJsonAdapter(GeolocationResponseMessage.UserErrors)"

	override fun fromJson(reader: JsonReader): GeolocationResponseMessage.UserErrors {
		reader.beginObject()
		var _userErrors1: List<GeolocationResponseMessage.UserError>? = null
		var _userErrors2: List<GeolocationResponseMessage.UserError>? = null
		// A cleared bit marks a constructor parameter that was read; set bits get their default values
		var mask0 = -1
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					_userErrors1 = this.nullableListOfUserErrorAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffe.toInt()
				}
				1 -> {
					_userErrors2 = this.nullableListOfUserErrorAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
			}
		}
		reader.endObject()
		// Reading both keys clears bits 0 and 1, which gives 0xfffffffc. If only userError is
		// present, mask0 is 0xfffffffe, so bit 1 stays set and the reflective call gives
		// _userErrors2 its default.
		return if (mask0 == 0xfffffffc.toInt()) {
			GeolocationResponseMessage.UserErrors(
					_userErrors1,
					_userErrors2)
		} else {
			val localConstructor: Constructor<GeolocationResponseMessage.UserErrors> = this.constructorRef ?: GeolocationResponseMessage.UserErrors::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					_userErrors1,
					_userErrors2,
					mask0,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: GeolocationResponseMessage.UserErrors?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Both keys are always named, even when a list is null.
		writer.beginObject()
		writer.name("userError")
		this.nullableListOfUserErrorAdapter.toJson(writer, value._userErrors1)
		writer.name("UserError")
		this.nullableListOfUserErrorAdapter.toJson(writer, value._userErrors2)
		writer.endObject()
	}
}
