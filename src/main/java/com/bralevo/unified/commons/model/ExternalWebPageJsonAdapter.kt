/*
 * Reads and writes ExternalWebPage as a JSON object with three snake_case keys, passing each value
 * to a Moshi adapter built once in the constructor. fromJson records in a bitmask which keys
 * appeared. When any key is missing, it calls the class's default-argument constructor through
 * reflection so the declared defaults fill the gaps, and it caches that constructor in a volatile
 * field. toJson always writes all three keys, so its output reads back through the direct
 * constructor.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ExternalWebPageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalWebPage>() {
  /**
   * selectName returns a matched key's index in this order, which the when branches rely on, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "show_loading_on_external_web_pages", "portal_domain_list",
      "delay_force_hide_loading")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isShowLoadingOnExternalWebPages")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "portalDomainList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "delayForceHideLoading")

  /**
   * Set on the first read that lacks a key; concurrent first reads may each look up and store an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ExternalWebPage>? = null

  override fun fromJson(reader: JsonReader): ExternalWebPage {
    var isShowLoadingOnExternalWebPages: Boolean? = false
    var portalDomainList: List<String>? = null
    var delayForceHideLoading: Long? = 0L
    // All bits start set, and each key read clears its own bit, so any bit still set marks a
    // parameter to default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here rather than falling back to the default, and a
          // repeated key overwrites the earlier value.
          isShowLoadingOnExternalWebPages = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isShowLoadingOnExternalWebPages", "show_loading_on_external_web_pages",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          portalDomainList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "portalDomainList", "portal_domain_list", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          delayForceHideLoading = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "delayForceHideLoading", "delay_force_hide_loading", reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 0x1, 0x2 and 0x4 cleared, so every key was read; if only
    // portal_domain_list appeared, mask0 is -3 and the other two take false and 15.
    return if (mask0 == -8) {
      // All parameters with defaults are set, invoke the constructor directly
      ExternalWebPage(isShowLoadingOnExternalWebPages!!, portalDomainList!!,
          delayForceHideLoading!!)
    } else {
      // Some values are missing; the synthetic constructor fills in their defaults
      val localConstructor = constructorRef ?: ExternalWebPage::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, List::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
      }
      localConstructor.newInstance(isShowLoadingOnExternalWebPages, portalDomainList,
          delayForceHideLoading, mask0, /*DefaultConstructorMarker*/null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExternalWebPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_loading_on_external_web_pages")
    booleanAdapter.toJson(writer, value_.isShowLoadingOnExternalWebPages)
    writer.name("portal_domain_list")
    listOfStringAdapter.toJson(writer, value_.portalDomainList)
    writer.name("delay_force_hide_loading")
    longAdapter.toJson(writer, value_.delayForceHideLoading)
    writer.endObject()
  }

  /**
   * The capacity 37 is the built text's length: 21 for the prefix, 15 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ExternalWebPage").append(')') }
}
