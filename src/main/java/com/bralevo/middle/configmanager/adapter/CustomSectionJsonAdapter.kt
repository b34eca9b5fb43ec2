/*
 * Reads polymorphic lobby Section JSON by first decoding each element through a peeked copy of the
 * reader with the generic SectionJsonAdapter to learn its styleId. That styleId is then looked up
 * in a fixed table of concrete Section subclasses. The real element is read from the original
 * reader with Moshi's adapter for that subclass, or with the generic adapter when the styleId is
 * not listed. CustomSectionJsonAdapterFactory installs this adapter for plain Section requests.
 * Serialization writes nothing.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.config.lobby.CategoriesSection
import com.bralevo.middle.model.config.lobby.GamesGridSection
import com.bralevo.middle.model.config.lobby.MoreAppsSection
import com.bralevo.middle.model.config.lobby.OpenedCategorySection
import com.bralevo.middle.model.config.lobby.PromotionsSection
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.SectionJsonAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

/**
 * Custom adapter reads styleId from the json and selects right class for the section adapter
 */
class CustomSectionJsonAdapter(private val moshi: Moshi) : JsonAdapter<Section?>() {

		/**
		 * Generic reader used both to peek the styleId and as the fallback for unmapped styles.
		 */
		private val sectionJsonAdapter = SectionJsonAdapter(moshi)

		/**
		 * Keys must match a styleId exactly, so "more_apps:more_apps_" matches only that string
		 * and not "more_apps:more_apps_1"; many styles share a subclass, e.g. every grid_layout_N
		 * entry becomes OpenedCategorySection, while grid_layout_2020 alone becomes
		 * GamesGridSection.
		 */
		private val sectionsClasses: Map<String, Class<out Section>> = object : HashMap<String, Class<out Section>>() {
				init {
						put("grid_game:categories_menu_layout_2_type_1", CategoriesSection::class.java)
						put("grid_game:categories_menu_layout_2_type_2", CategoriesSection::class.java)
						put("grid_game:categories_menu_layout_3", CategoriesSection::class.java)
						put("grid_game:categories_menu_layout_5", CategoriesSection::class.java)
						put("grid_game:categories_menu_layout_6", CategoriesSection::class.java)
						put("grid_game:categories_menu_layout_7", CategoriesSection::class.java)

						put("grid_game:categories_menu_badges_vertical_small", CategoriesSection::class.java)
						put("grid_game:categories_menu_badges_vertical_big", CategoriesSection::class.java)

						put("grid_game:grid_layout_1", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_2", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_3", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_3_with_ratio", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_4", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_5", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_6", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_7_type_1", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_7_type_2", OpenedCategorySection::class.java)
						put("grid_game:grid_layout_7_type_3", OpenedCategorySection::class.java)

						put("promotion_banners:promotion_1", PromotionsSection::class.java)
						put("promotion_banners:promotion_2", PromotionsSection::class.java)
						put("promotion_banners:promotion_3", PromotionsSection::class.java)
						put("promotion_banners:promotion_4", PromotionsSection::class.java)

						put("more_apps:more_apps_", MoreAppsSection::class.java)

						put("grid_game:grid_layout_2020", GamesGridSection::class.java)
				}
		}

		/**
		 * Nothing is written to the writer for any section, so Section values cannot be serialized
		 * through this adapter.
		 */
		@ToJson
		override fun toJson(writer: JsonWriter, section: Section?) {
				// nop
		}

		/**
		 * The peeked reader consumes a copy, leaving reader positioned at the start of the
		 * element, so each section is parsed twice: once generically for its styleId, then fully
		 * by the chosen adapter.
		 */
		@FromJson
		@Throws(IOException::class)
		override fun fromJson(reader: JsonReader): Section? {
				// peek json to read styleId
				val peeked = reader.peekJson()

				// read styleId
				val section = sectionJsonAdapter.fromJson(peeked)
				val styleId = section.styleId

				// select right class, falling back to the plain section adapter for unknown styleIds
				val clazz = sectionsClasses[styleId] ?: return sectionJsonAdapter.fromJson(reader)

				// use adapter
				val adapter: JsonAdapter<Section?> = moshi.adapter<Section?>(clazz)
				return adapter.fromJson(reader)
		}


		object CustomSectionJsonAdapterFactory : JsonAdapter.Factory {
				override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
						// Any annotated request, such as a qualifier on Section, is left to other
						// adapters.
						if (annotations.isNotEmpty()) return null
						// Only the exact Section raw type matches; a List<Section> is handled by
						// another adapter, though its elements ask for Section and come back here.
						if (Types.getRawType(type) != Section::class.java) return null
						// A new adapter, with its own SectionJsonAdapter, is built on every
						// matching create call.
						return CustomSectionJsonAdapter(moshi)
				}
		}
}
