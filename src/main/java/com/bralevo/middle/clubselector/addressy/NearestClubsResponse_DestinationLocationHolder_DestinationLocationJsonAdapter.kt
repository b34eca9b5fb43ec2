/*
 * Converts a destination location to and from a JSON object with the keys "Id", "Name" and
 * "Address". fromJson reads the keys in any order by matching each name against a prebuilt options
 * table. It builds the value only after the whole object has been consumed, so a missing key can
 * be reported by its JSON name. toJson always writes the three keys in one fixed order. All three
 * fields are read and written through one shared String adapter.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

public class NearestClubsResponse_DestinationLocationHolder_DestinationLocationJsonAdapter(moshi: Moshi) :
    JsonAdapter<NearestClubsResponse.DestinationLocationHolder.DestinationLocation>() {
  /**
   * The position of each name here is the index that selectName returns below, so reordering these
   * names changes which field each branch fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name", "Address")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): NearestClubsResponse.DestinationLocationHolder.DestinationLocation {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var address: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any name that is not in options, so unknown keys are skipped
      // instead of rejected.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with an unexpected-null error, which is distinct from
          // an absent key; an absent key only fails after endObject. If a key appears twice, the
          // last value read wins.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
        }
        2 -> {
          address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "Address", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the key; skipValue then skips the value, including a
          // whole nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field that was never assigned, for example "Address" absent from {"Id":"1","Name":"A"},
    // throws a missing-property error here.
    return NearestClubsResponse.DestinationLocationHolder.DestinationLocation(
        id = id ?: throw Util.missingProperty("id", "Id", reader),
        name = name ?: throw Util.missingProperty("name", "Name", reader),
        address = address ?: throw Util.missingProperty("address", "Address", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: NearestClubsResponse.DestinationLocationHolder.DestinationLocation?) {
    // A null value is rejected instead of being written as JSON null; callers that need nulls must
    // wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("Address")
    stringAdapter.toJson(writer, value_.address)
    writer.endObject()
  }

  override fun toString(): String = buildString(88) {
      append("GeneratedJsonAdapter(").append("NearestClubsResponse.DestinationLocationHolder.DestinationLocation")
      append(')')
    }
}
