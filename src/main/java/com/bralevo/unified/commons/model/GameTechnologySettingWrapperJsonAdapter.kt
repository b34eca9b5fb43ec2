/*
 * Converts GameTechnologySettingWrapper to and from a JSON object whose single key "android" holds
 * the nested setting, and hands that nested value to the Moshi adapter for GameTechnologySetting.
 * fromJson records in a bit mask whether the key was seen. If it was, fromJson calls the plain
 * constructor. If not, it looks up a reflected constructor that takes the mask, caches it in
 * constructorRef and reuses it, so the class's own default fills the missing field. toJson writes
 * the key for every non-null value and rejects null.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameTechnologySettingWrapperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GameTechnologySettingWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  private val gameTechnologySettingAdapter: JsonAdapter<GameTechnologySetting> =
      moshi.adapter(GameTechnologySetting::class.java, emptySet(), "setting")

  @Volatile
  private var constructorRef: Constructor<GameTechnologySettingWrapper>? = null

  override fun fromJson(reader: JsonReader): GameTechnologySettingWrapper {
    var setting: GameTechnologySetting? = null
    // Every bit starts set, meaning "use the default"; reading "android" clears bit 0, so a seen
    // key leaves -2 (0xfffffffe).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          setting = gameTechnologySettingAdapter.fromJson(reader)
          if (setting == null) {
            // An explicit JSON null is rejected here rather than falling back to the default.
            throw Util.unexpectedNull("setting", "android", reader)
          }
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
    if (mask0 == -2) {
      return GameTechnologySettingWrapper(
          setting = setting!!
      )
    }
    val localConstructor: Constructor<GameTechnologySettingWrapper>? = constructorRef
    val constructorToUse = localConstructor ?:
        GameTechnologySettingWrapper::class.java.getDeclaredConstructor(GameTechnologySetting::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
  }
    return constructorToUse.newInstance(
        setting, // $mask = 0x0001
        mask0, // $mask
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: GameTechnologySettingWrapper?) {
      if (value == null) throw NullPointerException(
      "value_ was null! Wrap in .nullSafe() to write nullable values."
  ) else {
    writer.beginObject()
    writer.name("android")
    gameTechnologySettingAdapter.toJson(writer, value.setting)
    writer.endObject()
  }
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GameTechnologySettingWrapper").append(')') }
}
