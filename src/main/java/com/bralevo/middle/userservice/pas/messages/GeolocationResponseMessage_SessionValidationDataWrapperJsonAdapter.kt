/*
 * Converts a GeolocationResponseMessage.SessionValidationDataWrapper to and from a JSON object
 * with the single key SessionValidationByGeolocationData. That key's value is a list read and
 * written by an adapter taken from Moshi for List<SessionValidationData>. While reading, a bit
 * mask records whether the key appeared, which decides between the plain constructor and the one
 * that fills in default arguments. Writing always emits the key.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeolocationResponseMessage_SessionValidationDataWrapperJsonAdapter(
		moshi: Moshi
) : JsonAdapter<GeolocationResponseMessage.SessionValidationDataWrapper>() {
	/**
	 * The key must match exactly, letter case included; selectName returns 0 for it and -1 for any
	 * other name.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("SessionValidationByGeolocationData")

	private val nullableListOfSessionValidationDataAdapter:
			JsonAdapter<List<GeolocationResponseMessage.SessionValidationData>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, GeolocationResponseMessage.SessionValidationData::class.java), emptySet(), "sessionValidationDataList")

	/**
	 * Keeps the defaults-aware constructor after its first reflective lookup, so later reads skip
	 * getDeclaredConstructor.
	 */
	@Volatile
	private var constructorRef: Constructor<GeolocationResponseMessage.SessionValidationDataWrapper>? = null

	override fun toString(): String = "GeneratedJsonAdapter(GeolocationResponseMessage.SessionValidationDataWrapper)"

	override fun fromJson(reader: JsonReader): GeolocationResponseMessage.SessionValidationDataWrapper {
		reader.beginObject()
		var sessionValidationDataList: List<GeolocationResponseMessage.SessionValidationData>? = null
		// A cleared bit marks a constructor parameter that was read; set bits get their default values
		var mask0 = -1
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					sessionValidationDataList = this.nullableListOfSessionValidationDataAdapter.fromJson(
							reader)
					// Clearing bit 0 records that the key was present, even when its JSON value
					// was null.
					mask0 = mask0 and 0xfffffffe.toInt()
				}
			}
		}
		reader.endObject()
		// 0xfffffffe means the only parameter was read, so the constructor runs directly. When the
		// key is absent, mask0 stays -1 and goes to the reflective constructor, which leaves the
		// list at its declared default.
		return if (mask0 == 0xfffffffe.toInt()) {
			GeolocationResponseMessage.SessionValidationDataWrapper(
					sessionValidationDataList)
		} else {
			val localConstructor: Constructor<GeolocationResponseMessage.SessionValidationDataWrapper> = this.constructorRef ?: GeolocationResponseMessage.SessionValidationDataWrapper::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					sessionValidationDataList,
					mask0,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: GeolocationResponseMessage.SessionValidationDataWrapper?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("SessionValidationByGeolocationData")
		this.nullableListOfSessionValidationDataAdapter.toJson(writer, value.sessionValidationDataList)
		writer.endObject()
	}
}
