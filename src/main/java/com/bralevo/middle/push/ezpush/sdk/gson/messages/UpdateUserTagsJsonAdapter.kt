/*
 * Reads and writes UpdateUserTags as a JSON object with deviceRegistrationId and tags, handing
 * each value to Moshi adapters for EzPushId and a List of Tag. fromJson records in a bit mask
 * which defaultable parameters it saw and picks a constructor from that mask. The reflective
 * constructor is looked up once and cached in constructorRef.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateUserTagsJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateUserTags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceRegistrationId", "tags")

  private val ezPushIdAdapter: JsonAdapter<EzPushRequest.EzPushId> =
      moshi.adapter(EzPushRequest.EzPushId::class.java, emptySet(), "deviceRegistrationId")

  private val listOfTagAdapter: JsonAdapter<List<UpdateUserTags.Tag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UpdateUserTags.Tag::class.java),
          emptySet(), "tags")

  /**
   * Volatile so that a constructor found on one thread is seen by the others. Two threads that
   * race here just repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateUserTags>? = null

  override fun fromJson(reader: JsonReader): UpdateUserTags {
    var deviceRegistrationId: EzPushRequest.EzPushId? = null
    var tags: List<UpdateUserTags.Tag>? = null
    // Starts with every bit set. Bit 1 stands for tags and is cleared once tags is read, so an
    // absent tags key leaves the mask at -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceRegistrationId = ezPushIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "deviceRegistrationId", "deviceRegistrationId", reader)
        1 -> {
          tags = listOfTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with only bit 1 cleared, which means tags was present, so the plain
    // constructor can take tags directly.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters present
      return UpdateUserTags(
          deviceRegistrationId = deviceRegistrationId ?: throw Util.missingProperty(
              "deviceRegistrationId", "deviceRegistrationId", reader),
          tags = tags!!
      )
    } else {
      // If tags was absent, mask0 is -1 and tags is null, and Kotlin's default-argument
      // constructor puts emptyList() in its place. The trailing null fills that constructor's
      // marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UpdateUserTags> = constructorRef ?:
          UpdateUserTags::class.java.getDeclaredConstructor(EzPushRequest.EzPushId::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it }
      return localConstructor.newInstance(
          deviceRegistrationId ?: throw Util.missingProperty("deviceRegistrationId",
              "deviceRegistrationId", reader),
          tags,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, tags: UpdateUserTags?) {
    if (tags == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceRegistrationId")
    ezPushIdAdapter.toJson(writer, tags.deviceRegistrationId)
    writer.name("tags")
    listOfTagAdapter.toJson(writer, tags.tags)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdateUserTags)"
}
