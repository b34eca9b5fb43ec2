/*
 * Reads and writes CMSBanner as JSON with Moshi. fromJson matches each name against the options
 * list, reads the value with the adapter for its type and keeps it in a nullable local. A bitmask
 * records which defaulted constructor parameters were seen. When both were seen, the primary
 * constructor is called; otherwise a cached reflective constructor receives the mask so Kotlin
 * fills in the defaults. The two parent segmentation fields are not constructor parameters, so
 * they are set afterwards. toJson writes all fifteen names, which fromJson can read back.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "EXTERNAL_TYPE_EXTENSION_PROPERTY_TYPE", "RedundantVisibilityModifier", "unused")
class CMSBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CMSBanner>() {
  /**
   * The position of each name is the index that selectName returns, so the order must match the
   * when branches 0 to 14. Any name not listed returns -1.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isEnabledForGuest",
      "isEnabledForLoggedIn", "isCustomSchedulerEnabled", "isCustomSegmentationEnabled",
      "schedulerTimeZone", "scheduler", "guestSegmentation", "loggedInSegmentation", "desktop",
      "tablet", "mobile", "parentGuestSegmentation", "parentLoggedInSegmentation")

  /**
   * Each adapter serves every field of its type, and this one also reads name and
   * schedulerTimeZone.
   */
  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @JvmField
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isEnabledForGuest")

  @JvmField
  val listOfListOfSchedulerAdapter: JsonAdapter<List<List<Scheduler>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, Scheduler::class.java)),
      emptySet(), "scheduler")

  /**
   * Shared by guestSegmentation, loggedInSegmentation and both parent segmentation fields.
   */
  @JvmField
  val listOfListOfSegmentationAdapter: JsonAdapter<List<List<Segmentation>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Segmentation::class.java)), emptySet(),
      "guestSegmentation")

  /**
   * Shared by the desktop, tablet and mobile slides.
   */
  @JvmField
  val slideContentAdapter: JsonAdapter<SlideContent> = moshi.adapter(SlideContent::class.java,
      emptySet(), "desktop")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CMSBanner").append(')') }

  /**
   * Caches the reflected defaults constructor after the first lookup. Two threads may both look it
   * up, and each gets an equivalent constructor, so the last write to this field is kept.
   */
  @Volatile
  @JvmField
  var constructorRef: Constructor<CMSBanner>? = null

  public override fun fromJson(reader: JsonReader): CMSBanner {
    // Every local starts null, so a field that never appeared can be told apart from one that was
    // read.
    var id: String? = null
    var name: String? = null
    var isEnabledForGuest: Boolean? = null
    var isEnabledForLoggedIn: Boolean? = null
    var isCustomSchedulerEnabled: Boolean? = null
    var isCustomSegmentationEnabled: Boolean? = null
    var schedulerTimeZone: String? = null
    var scheduler: List<List<Scheduler>>? = null
    var guestSegmentation: List<List<Segmentation>>? = null
    var loggedInSegmentation: List<List<Segmentation>>? = null
    var desktop: SlideContent? = null
    var tablet: SlideContent? = null
    var mobile: SlideContent? = null
    var parentGuestSegmentation: List<List<Segmentation>>? = null
    var parentLoggedInSegmentation: List<List<Segmentation>>? = null
    // -1 sets every bit. Bit i is cleared once constructor parameter i is read, and only bits 8
    // and 9, the two segmentation lists with defaults, are ever cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here even for fields that have defaults. Only an absent
        // name falls back to a default.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> isEnabledForGuest = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isEnabledForGuest", "isEnabledForGuest", reader)
        3 -> isEnabledForLoggedIn = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isEnabledForLoggedIn", "isEnabledForLoggedIn", reader)
        4 -> isCustomSchedulerEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isCustomSchedulerEnabled", "isCustomSchedulerEnabled",
                reader)
        5 -> isCustomSegmentationEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isCustomSegmentationEnabled", "isCustomSegmentationEnabled",
                reader)
        6 -> schedulerTimeZone = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("schedulerTimeZone", "schedulerTimeZone", reader)
        7 -> scheduler = listOfListOfSchedulerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("scheduler", "scheduler", reader)
        8 -> {
          guestSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("guestSegmentation", "guestSegmentation", reader)
          // 0xfffffeff clears bit 8, marking guestSegmentation as present. It runs only after the
          // read above returned non-null.
          mask = mask and 0xfffffeffL.toInt()
        }
        9 -> {
          loggedInSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("loggedInSegmentation", "loggedInSegmentation", reader)
          // 0xfffffdff clears bit 9 for loggedInSegmentation. Once both are present the mask
          // becomes 0xfffffcff.
          mask = mask and 0xfffffdffL.toInt()
        }
        10 -> desktop = slideContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desktop", "desktop", reader)
        11 -> tablet = slideContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tablet", "tablet", reader)
        12 -> mobile = slideContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mobile", "mobile", reader)
        // The parent fields have no mask bit because the constructor never takes them.
        13 -> {
          parentGuestSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("parentGuestSegmentation", "parentGuestSegmentation",
              reader)
        }
        14 -> {
          parentLoggedInSegmentation = listOfListOfSegmentationAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("parentLoggedInSegmentation", "parentLoggedInSegmentation",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch runs only when both segmentation lists were read. The !! below cannot fail,
    // because each bit is cleared only after its field got a non-null value.
    if (mask == 0xfffffcff.toInt()) {
      return CMSBanner(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isEnabledForGuest = isEnabledForGuest ?: throw Util.missingProperty("isEnabledForGuest",
            "isEnabledForGuest", reader),
        isEnabledForLoggedIn = isEnabledForLoggedIn ?:
            throw Util.missingProperty("isEnabledForLoggedIn", "isEnabledForLoggedIn", reader),
        isCustomSchedulerEnabled = isCustomSchedulerEnabled ?:
            throw Util.missingProperty("isCustomSchedulerEnabled", "isCustomSchedulerEnabled", reader),
        isCustomSegmentationEnabled = isCustomSegmentationEnabled ?:
            throw Util.missingProperty("isCustomSegmentationEnabled", "isCustomSegmentationEnabled", reader),
        schedulerTimeZone = schedulerTimeZone ?:
            throw Util.missingProperty("schedulerTimeZone", "schedulerTimeZone", reader),
        scheduler = scheduler ?: throw Util.missingProperty("scheduler", "scheduler", reader),
        guestSegmentation = guestSegmentation!!,
        loggedInSegmentation = loggedInSegmentation!!,
        desktop = desktop ?: throw Util.missingProperty("desktop", "desktop", reader),
        tablet = tablet ?: throw Util.missingProperty("tablet", "tablet", reader),
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader)
      ).apply {
          // A parent value that was absent from the JSON keeps the emptyList set by the property
          // initializer.
          this.parentGuestSegmentation = parentGuestSegmentation ?: this.parentGuestSegmentation
          this.parentLoggedInSegmentation = parentLoggedInSegmentation ?:
              this.parentLoggedInSegmentation
      }
    }
    else {
      // This branch runs when at least one segmentation list was absent. The constructor's
      // parameter types must match the data class in order, followed by the int mask and the
      // marker type.
      val localConstructorRef = this.constructorRef
          ?: CMSBanner::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          String::class.java, List::class.java, List::class.java, List::class.java,
          SlideContent::class.java, SlideContent::class.java, SlideContent::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // Required fields are still checked and throw missingProperty when absent. For example, with
      // only guestSegmentation present the mask is 0xfffffeff, so bit 9 stays set and the null
      // passed for loggedInSegmentation is replaced by its emptyList default.
      return localConstructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          isEnabledForGuest ?: throw Util.missingProperty("isEnabledForGuest", "isEnabledForGuest", reader),
          isEnabledForLoggedIn ?: throw Util.missingProperty("isEnabledForLoggedIn", "isEnabledForLoggedIn", reader),
          isCustomSchedulerEnabled ?: throw Util.missingProperty("isCustomSchedulerEnabled", "isCustomSchedulerEnabled", reader),
          isCustomSegmentationEnabled ?: throw Util.missingProperty("isCustomSegmentationEnabled", "isCustomSegmentationEnabled", reader),
          schedulerTimeZone ?: throw Util.missingProperty("schedulerTimeZone", "schedulerTimeZone", reader),
          scheduler ?: throw Util.missingProperty("scheduler", "scheduler", reader),
          guestSegmentation,
          loggedInSegmentation,
          desktop ?: throw Util.missingProperty("desktop", "desktop", reader),
          tablet ?: throw Util.missingProperty("tablet", "tablet", reader),
          mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
          mask,
          null
      ).apply {
          this.parentGuestSegmentation = parentGuestSegmentation ?: this.parentGuestSegmentation
          this.parentLoggedInSegmentation = parentLoggedInSegmentation ?:
              this.parentLoggedInSegmentation
      }
    }
  }

  /**
   * A null value throws here, so nullable use needs nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: CMSBanner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("isEnabledForGuest")
    booleanAdapter.toJson(writer, value_.isEnabledForGuest)
    writer.name("isEnabledForLoggedIn")
    booleanAdapter.toJson(writer, value_.isEnabledForLoggedIn)
    writer.name("isCustomSchedulerEnabled")
    booleanAdapter.toJson(writer, value_.isCustomSchedulerEnabled)
    writer.name("isCustomSegmentationEnabled")
    booleanAdapter.toJson(writer, value_.isCustomSegmentationEnabled)
    writer.name("schedulerTimeZone")
    stringAdapter.toJson(writer, value_.schedulerTimeZone)
    writer.name("scheduler")
    listOfListOfSchedulerAdapter.toJson(writer, value_.scheduler)
    writer.name("guestSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.guestSegmentation)
    writer.name("loggedInSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.loggedInSegmentation)
    writer.name("desktop")
    slideContentAdapter.toJson(writer, value_.desktop)
    writer.name("tablet")
    slideContentAdapter.toJson(writer, value_.tablet)
    writer.name("mobile")
    slideContentAdapter.toJson(writer, value_.mobile)
    // The parent fields are written even though the constructor does not take them; the apply
    // blocks in fromJson restore them on reading.
    writer.name("parentGuestSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.parentGuestSegmentation)
    writer.name("parentLoggedInSegmentation")
    listOfListOfSegmentationAdapter.toJson(writer, value_.parentLoggedInSegmentation)
    writer.endObject()
  }
}
