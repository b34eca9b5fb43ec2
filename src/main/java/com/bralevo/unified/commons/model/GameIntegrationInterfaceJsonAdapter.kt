package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes GameIntegrationInterface in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class GameIntegrationInterfaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameIntegrationInterface>() {
    private val options: JsonReader.Options = JsonReader.Options.of("features")

    private val nullableGameIntegrationInterfaceFeaturesAdapter: JsonAdapter<GameIntegrationInterfaceFeatures?> =
        moshi.adapter(GameIntegrationInterfaceFeatures::class.java, emptySet(), "features")

    @Volatile
    private var constructorRef: Constructor<GameIntegrationInterface>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GameIntegrationInterface").append(')')
    }

    override fun fromJson(reader: JsonReader): GameIntegrationInterface {
        var features: GameIntegrationInterfaceFeatures? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    features = nullableGameIntegrationInterfaceFeaturesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<GameIntegrationInterface> = this.constructorRef
            ?: GameIntegrationInterface::class.java.getDeclaredConstructor(
                GameIntegrationInterfaceFeatures::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            features,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GameIntegrationInterface?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("features")
        nullableGameIntegrationInterfaceFeaturesAdapter.toJson(writer, value_.features)
        writer.endObject()
    }
}
