/*
 * Converts RateApp to and from JSON, keeping the constructor defaults for any key the input leaves
 * out. fromJson reads the three keys into locals and records which ones were present in a bit
 * mask. When all three appear it calls the normal constructor; otherwise it reflectively calls the
 * constructor that takes the mask and a marker argument, so absent parameters get their declared
 * defaults. That reflected constructor is looked up once and then cached, and toJson always writes
 * all three keys.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
class RateAppJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RateApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rate_app_tag", "tag_expiry_period_days",
      "positive_review_threshold")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rateAppTag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tagExpiryPeriodDays")

  /**
   * Marked volatile so a constructor cached by one thread is visible to other threads. Two racing
   * threads may both perform the lookup, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<RateApp>? = null

  override fun fromJson(reader: JsonReader): RateApp {
    var rateAppTag: String? = null
    // These zeros are placeholders: when a key is absent its mask bit stays set, and the defaults
    // constructor uses the declared default instead of this value.
    var tagExpiryPeriodDays: Int? = 0
    var positiveReviewThreshold: Int? = 0
    // Each cleared bit marks a parameter that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the int keys, an explicit null is accepted here and still clears the bit, so
          // {"rate_app_tag": null} yields null.
          rateAppTag = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          tagExpiryPeriodDays = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tagExpiryPeriodDays", "tag_expiry_period_days", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          positiveReviewThreshold = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("positiveReviewThreshold", "positive_review_threshold", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the low three bits cleared, meaning every key was present. For example, if
    // only tag_expiry_period_days is present, the mask is -1 and 2.inv() = 0xfffffffd. The
    // reflective path then fills rateAppTag with null and positiveReviewThreshold with 3.
    if (mask0 == 0xfffffff8.toInt()) {
      return RateApp(
          rateAppTag = rateAppTag,
          tagExpiryPeriodDays = tagExpiryPeriodDays!!,
          positiveReviewThreshold = positiveReviewThreshold!!
      )
    } else {
      // The parameter types are the three properties, then one int for the mask, then the marker
      // type. The trailing null passed in newInstance fills the marker slot.
      val localConstructor = this.constructorRef ?: RateApp::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          rateAppTag,
          tagExpiryPeriodDays,
          positiveReviewThreshold,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RateApp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rate_app_tag")
    nullableStringAdapter.toJson(writer, value_.rateAppTag)
    writer.name("tag_expiry_period_days")
    intAdapter.toJson(writer, value_.tagExpiryPeriodDays)
    writer.name("positive_review_threshold")
    intAdapter.toJson(writer, value_.positiveReviewThreshold)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RateApp)"
}
