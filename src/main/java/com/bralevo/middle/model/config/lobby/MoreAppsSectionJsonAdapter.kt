package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * MoreAppsSection has the same key set as Section, so the keys and their handling are those of
 * SectionJsonAdapter; only the object built is a MoreAppsSection.
 */
public class MoreAppsSectionJsonAdapter(moshi: Moshi) : JsonAdapter<MoreAppsSection>() {
  private val sectionAdapter = SectionJsonAdapter(moshi) { MoreAppsSection() }

  override fun fromJson(reader: JsonReader): MoreAppsSection = sectionAdapter.fromJson(reader) as MoreAppsSection

  override fun toJson(writer: JsonWriter, value_: MoreAppsSection?) = sectionAdapter.toJson(writer, value_)

  override fun toString(): String = "GeneratedJsonAdapter(MoreAppsSection)"
}
