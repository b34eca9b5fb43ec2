/*
 * Converts BannerFeedContent to and from a JSON object with ten keys, using one adapter per value
 * type, so the string, boolean and segmentation adapters each serve several fields. fromJson reads
 * the keys in any order into nullable locals and skips unknown keys. It rejects an explicit JSON
 * null as soon as it reads it. After the object closes, any key still unset throws a
 * missing-property error, so all ten keys are required. The banners property is read and written
 * under the JSON key children, and toJson writes all ten keys in a fixed order.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BannerFeedContentJsonAdapter(moshi: Moshi) : JsonAdapter<BannerFeedContent>() {
  /**
   * Each position in this list is the matching when index in fromJson; index 9 is "children",
   * which fills banners.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "isActive", "id",
      "isEnabledForGuest", "isEnabledForLoggedIn", "schedulerTimeZone", "scheduler", "guestSegmentation",
      "loggedInSegmentation", "children")

  /**
   * Shared by name, id and schedulerTimeZone.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Shared by isActive, isEnabledForGuest and isEnabledForLoggedIn.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isActive")

  /**
   * The nested type means the scheduler value must be an array of arrays; for example [[a, b],
   * [c]] gives two inner lists.
   */
  private val listOfListOfSchedulerAdapter: JsonAdapter<List<List<Scheduler>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Scheduler::class.java)), emptySet(), "scheduler")

  /**
   * Serves both guestSegmentation and loggedInSegmentation, which share the
   * List<List<Segmentation>> shape.
   */
  private val listOfListOfSegmentationAdapter: JsonAdapter<List<List<Segmentation>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java,
      Segmentation::class.java)), emptySet(), "guestSegmentation")

  /**
   * The label "banners" names the Kotlin property, but the JSON key that is read and written is
   * children.
   */
  private val listOfCMSBannerAdapter: JsonAdapter<List<CMSBanner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CMSBanner::class.java), emptySet(), "banners")

  override fun fromJson(reader: JsonReader): BannerFeedContent {
    var name: String? = null
    var isActive: Boolean? = null
    var id: String? = null
    var isEnabledForGuest: Boolean? = null
    var isEnabledForLoggedIn: Boolean? = null
    var schedulerTimeZone: String? = null
    var scheduler: List<List<Scheduler>>? = null
    var guestSegmentation: List<List<Segmentation>>? = null
    var loggedInSegmentation: List<List<Segmentation>>? = null
    var banners: List<CMSBanner>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once instead of leaving the local unset, so null and absent
        // keys raise different errors.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "isActive", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> isEnabledForGuest = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabledForGuest",
            "isEnabledForGuest", reader)

        4 -> isEnabledForLoggedIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabledForLoggedIn",
            "isEnabledForLoggedIn", reader)

        5 -> schedulerTimeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedulerTimeZone",
            "schedulerTimeZone", reader)

        6 -> scheduler = listOfListOfSchedulerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheduler",
            "scheduler", reader)

        7 -> guestSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guestSegmentation",
            "guestSegmentation", reader)

        8 -> loggedInSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loggedInSegmentation",
            "loggedInSegmentation", reader)

        // The error carries both the property name banners and the JSON key children.
        9 -> banners = listOfCMSBannerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banners", "children",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each elvis throw fires only for a key that never appeared; for example, JSON without
    // scheduler fails here even if the other nine keys parsed.
    return BannerFeedContent(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isEnabledForGuest = isEnabledForGuest ?: throw Util.missingProperty("isEnabledForGuest", "isEnabledForGuest",
            reader),
        isEnabledForLoggedIn = isEnabledForLoggedIn ?: throw Util.missingProperty("isEnabledForLoggedIn",
            "isEnabledForLoggedIn", reader),
        schedulerTimeZone = schedulerTimeZone ?: throw Util.missingProperty("schedulerTimeZone", "schedulerTimeZone",
            reader),
        scheduler = scheduler ?: throw Util.missingProperty("scheduler", "scheduler", reader),
        guestSegmentation = guestSegmentation ?: throw Util.missingProperty("guestSegmentation", "guestSegmentation",
            reader),
        loggedInSegmentation = loggedInSegmentation ?: throw Util.missingProperty("loggedInSegmentation",
            "loggedInSegmentation", reader),
        banners = banners ?: throw Util.missingProperty("banners", "children", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerFeedContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nothing is written before the null check above, so a rejected null leaves the writer
    // untouched.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("isEnabledForGuest")
    booleanAdapter.toJson(writer, value_.isEnabledForGuest)
    writer.name("isEnabledForLoggedIn")
    booleanAdapter.toJson(writer, value_.isEnabledForLoggedIn)
    writer.name("schedulerTimeZone")
    stringAdapter.toJson(writer, value_.schedulerTimeZone)
    writer.name("scheduler")
    listOfListOfSchedulerAdapter.toJson(writer, value_.scheduler)
    writer.name("guestSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.guestSegmentation)
    writer.name("loggedInSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.loggedInSegmentation)
    // banners is written under children, the same key fromJson reads, so the output parses back.
    writer.name("children")
    listOfCMSBannerAdapter.toJson(writer, value_.banners)
    writer.endObject()
  }

  /**
   * The capacity only sizes the builder's initial buffer for this fixed label.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BannerFeedContent").append(')') 
    }
}
