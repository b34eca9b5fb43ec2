/*
 * Converts MoreAppsConfig to and from JSON with Moshi through two list-of-AppInfo keys, more_items
 * and main_screen_more_items. fromJson records which keys appeared in a bit mask; when both appear
 * it calls the ordinary constructor, otherwise it calls the Kotlin default-argument constructor by
 * reflection so the class defaults fill absent fields. A present key holding JSON null is an
 * error, not a default.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MoreAppsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MoreAppsConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("more_items",
      "main_screen_more_items")

  private val listOfAppInfoAdapter: JsonAdapter<List<AppInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AppInfo::class.java), emptySet(), "appsInfo")

  @Volatile
  private var constructorRef: Constructor<MoreAppsConfig>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MoreAppsConfig").append(')') }

  override fun fromJson(reader: JsonReader): MoreAppsConfig {
    var appsInfo: List<AppInfo>? = null
    var mainScreenAppsInfo: List<AppInfo>? = null
    // mask0 starts with every bit set; bit 0 stands for appsInfo and bit 1 for mainScreenAppsInfo,
    // and each is cleared when its key is read, while set bits tell the synthetic constructor to
    // use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
            appsInfo = this.listOfAppInfoAdapter.fromJson(reader)
            if (appsInfo == null) {
                throw Util.unexpectedNull("appsInfo", "more_items", reader)
            }

            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            mainScreenAppsInfo = this.listOfAppInfoAdapter.fromJson(reader)
            if (mainScreenAppsInfo == null) {
                throw Util.unexpectedNull("mainScreenAppsInfo", "main_screen_more_items",
                    reader)
            }

            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys read gives 0xfffffffc, so both locals are non-null here; with only more_items
    // present the mask is 0xfffffffe and reflection runs with mainScreenAppsInfo null.
    if (mask0 == 0xfffffffc.toInt()) {
      return MoreAppsConfig(
        appsInfo!!,
        mainScreenAppsInfo!!
      )
    }
    // The reflected constructor is cached in the volatile field so the lookup normally runs once
    // per adapter; the trailing null fills the marker parameter.
    val localConstructor: Constructor<MoreAppsConfig>? = this.constructorRef
        ?: MoreAppsConfig::class.java.getDeclaredConstructor(List::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor!!.newInstance(
        appsInfo,
        mainScreenAppsInfo,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoreAppsConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("more_items")
    this.listOfAppInfoAdapter.toJson(writer, value_.appsInfo)
    writer.name("main_screen_more_items")
    this.listOfAppInfoAdapter.toJson(writer, value_.mainScreenAppsInfo)
    writer.endObject()
  }
}
