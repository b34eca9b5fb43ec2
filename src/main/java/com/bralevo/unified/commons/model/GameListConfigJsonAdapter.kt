/*
 * Converts GameListConfig to and from a JSON object with one icon-type key and four integer
 * column-count keys, each value handled by an adapter fetched once from Moshi. fromJson records in
 * a bitmask which keys appeared. It then calls the primary constructor when all five were seen, or
 * else a cached reflective default-argument constructor. toJson writes all five keys every time.
 */
package com.bralevo.unified.commons.model

class GameListConfigJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<GameListConfig>() {
  /**
   * The position of each key here is the index selectName returns, and fromJson's branches and
   * mask bits rely on it, so reorder both together.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("game_icon_type", "portrait_phone_column_count",
      "landscape_phone_column_count", "portrait_tablet_column_count",
      "landscape_tablet_column_count")

  private val gameIconTypeAdapter: com.squareup.moshi.JsonAdapter<GameIconType> =
      moshi.adapter(GameIconType::class.java, emptySet(), "gameIconType")

  private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "portraitPhoneColumnCount")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<GameListConfig>? = null

  override fun fromJson(reader: com.squareup.moshi.JsonReader): GameListConfig {
    // Bit n set means parameter n was not read and takes its default. Starting at -1 marks all as
    // missing, and each key clears its own bit, so a repeated key just keeps its last value.
    var mask0 = -1
    var gameIconType: GameIconType? = null
    // Starts at 0, not null, because the reflective path passes it to a primitive int parameter;
    // when the key is absent this 0 is ignored, since its bit stays set.
    var portraitPhoneColumnCount: Int? = 0
    var landscapePhoneColumnCount: Int? = 0
    var portraitTabletColumnCount: Int? = 0
    var landscapeTabletColumnCount: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws here rather than falling back to a default.
          gameIconType = gameIconTypeAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("gameIconType", "game_icon_type",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          portraitPhoneColumnCount = intAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("portraitPhoneColumnCount",
              "portrait_phone_column_count", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          landscapePhoneColumnCount = intAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("landscapePhoneColumnCount",
              "landscape_phone_column_count", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          portraitTabletColumnCount = intAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("portraitTabletColumnCount",
              "portrait_tablet_column_count", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          landscapeTabletColumnCount = intAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("landscapeTabletColumnCount",
              "landscape_tablet_column_count", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if only game_icon_type and portrait_phone_column_count are present, mask0 is
    // 0xfffffffc, not 0xffffffe0, so the defaults path runs with bits 2 to 4 set.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters present, invoke the constructor.
      return GameListConfig(
        gameIconType as GameIconType,
        portraitPhoneColumnCount!!,
        landscapePhoneColumnCount!!,
        portraitTabletColumnCount!!,
        landscapeTabletColumnCount!!)
    } else {
      // Looks up the five parameters plus an int mask and a marker argument, which is passed as
      // null; a race between threads only repeats the lookup.
      val localConstructor: java.lang.reflect.Constructor<GameListConfig> = this.constructorRef ?:
          GameListConfig::class.java.getDeclaredConstructor(GameIconType::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          gameIconType,
          portraitPhoneColumnCount,
          landscapePhoneColumnCount,
          portraitTabletColumnCount,
          landscapeTabletColumnCount,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: GameListConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_icon_type")
    gameIconTypeAdapter.toJson(writer, value_.gameIconType)
    writer.name("portrait_phone_column_count")
    intAdapter.toJson(writer, value_.portraitPhoneColumnCount)
    writer.name("landscape_phone_column_count")
    intAdapter.toJson(writer, value_.landscapePhoneColumnCount)
    writer.name("portrait_tablet_column_count")
    intAdapter.toJson(writer, value_.portraitTabletColumnCount)
    writer.name("landscape_tablet_column_count")
    intAdapter.toJson(writer, value_.landscapeTabletColumnCount)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(36) {
          append("GeneratedJsonAdapter(").append("GameListConfig").append(')') }
}
