/*
 * Converts promotion entries of the promotions config between JSON and PromotionRaw, mapping
 * snake_case keys such as "action_button_text" to the Kotlin properties. fromJson walks the object
 * once and matches each key against options. It hands each value to the adapter for its type, then
 * builds PromotionRaw with fallbacks for id, type and the two flags. toJson writes the same
 * nineteen keys in the same order. The per-type adapters are fetched from the Moshi instance once,
 * at construction, and every call shares them, so one adapter instance serves all properties of
 * its type.
 */
package com.bralevo.middle.model.config.promotions

import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.filter.Filter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class PromotionRawJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionRaw>() {
    /**
     * The position of a name here is the index selectName returns, and the when in fromJson
     * branches on those indexes. A new key must therefore be appended here and given a branch with
     * its index, because inserting in the middle shifts every later branch. Example: "start_date"
     * is at position 16, so branch 16 fills startDate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "type", "action", "action_data", "action_button_text", "opt_in_player_tag", "pinned", "show_for_non_wagered_player_only", "more_info_text", "categories", "image_banner_portrait", "image_banner_landscape", "image_promotion_page", "segmentation_id", "start_date", "end_date", "filter")

    /**
     * One String adapter serves all twelve string keys; the last argument only names a property in
     * Moshi's lookup error messages and does not tie the adapter to id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The value is read with whatever PromotionType adapter the Moshi instance supplies; a JSON
     * null gives null, which fromJson later turns into BANNER_PAGE.
     */
    private val nullablePromotionTypeAdapter: JsonAdapter<PromotionType?> =
        moshi.adapter(PromotionType::class.java, emptySet(), "type")

    private val nullableActionTypeAdapter: JsonAdapter<ActionType?> =
        moshi.adapter(ActionType::class.java, emptySet(), "action")

    private val nullableLobbyActionAdapter: JsonAdapter<LobbyAction?> =
        moshi.adapter(LobbyAction::class.java, emptySet(), "actionData")

    /**
     * The boxed Boolean type lets a JSON null come back as null instead of failing; fromJson then
     * replaces it with false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPinned")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "categories")

    private val nullableFilterAdapter: JsonAdapter<Filter?> =
        moshi.adapter(Filter::class.java, emptySet(), "filter")

    /**
     * Capacity 34 is exactly the length of the returned text "GeneratedJsonAdapter(PromotionRaw)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PromotionRaw").append(')') }

    /**
     * A missing key or an explicit JSON null takes the property's default; a property without a
     * default must be present.
     */
    override fun fromJson(reader: JsonReader): PromotionRaw {
        // Every slot starts as null, so a key that never appears and a key with a JSON null end
        // the same way and both reach the fallbacks below.
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: PromotionType? = null
        var action: ActionType? = null
        var actionData: LobbyAction? = null
        var actionButtonText: String? = null
        var optInPlayerTag: String? = null
        var isPinned: Boolean? = null
        var showForNonWageredPlayerOnly: Boolean? = null
        var moreInfoText: String? = null
        var categories: List<String>? = null
        var imageBannerPortrait: String? = null
        var imageBannerLandscape: String? = null
        var imagePromotionPage: String? = null
        var segmentationId: String? = null
        var startDate: String? = null
        var endDate: String? = null
        var filter: Filter? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, since each
            // branch simply reassigns.
            when (reader.selectName(this.options)) {
                0 -> id = this.nullableStringAdapter.fromJson(reader)
                1 -> name = this.nullableStringAdapter.fromJson(reader)
                2 -> description = this.nullableStringAdapter.fromJson(reader)
                3 -> type = this.nullablePromotionTypeAdapter.fromJson(reader)
                4 -> action = this.nullableActionTypeAdapter.fromJson(reader)
                5 -> actionData = this.nullableLobbyActionAdapter.fromJson(reader)
                6 -> actionButtonText = this.nullableStringAdapter.fromJson(reader)
                7 -> optInPlayerTag = this.nullableStringAdapter.fromJson(reader)
                8 -> isPinned = this.nullableBooleanAdapter.fromJson(reader)
                9 -> showForNonWageredPlayerOnly = this.nullableBooleanAdapter.fromJson(reader)
                10 -> moreInfoText = this.nullableStringAdapter.fromJson(reader)
                11 -> categories = this.nullableListOfStringAdapter.fromJson(reader)
                12 -> imageBannerPortrait = this.nullableStringAdapter.fromJson(reader)
                13 -> imageBannerLandscape = this.nullableStringAdapter.fromJson(reader)
                14 -> imagePromotionPage = this.nullableStringAdapter.fromJson(reader)
                15 -> segmentationId = this.nullableStringAdapter.fromJson(reader)
                16 -> startDate = this.nullableStringAdapter.fromJson(reader)
                17 -> endDate = this.nullableStringAdapter.fromJson(reader)
                18 -> filter = this.nullableFilterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must come before skipValue: on -1 selectName leaves the unmatched
                    // name unread, and the reader has to pass the name before it can skip the
                    // value.
                    reader.skipValue()
                }
            }
        }
        // endObject expects the closing brace next, which the loop ensures by consuming or
        // skipping every name and value.
        reader.endObject()
        // Fallbacks: a missing id becomes the empty string, type becomes BANNER_PAGE and both
        // flags become false, while everything else stays null. Example: {"name":"Welcome"} yields
        // id "", type BANNER_PAGE, isPinned false and null dates, which getDateFilter turns into
        // an open date range.
        return PromotionRaw(
            id = id ?: "",
            name = name,
            description = description,
            type = type ?: PromotionType.BANNER_PAGE,
            action = action,
            actionData = actionData,
            actionButtonText = actionButtonText,
            optInPlayerTag = optInPlayerTag,
            isPinned = isPinned ?: false,
            showForNonWageredPlayerOnly = showForNonWageredPlayerOnly ?: false,
            moreInfoText = moreInfoText,
            categories = categories,
            imageBannerPortrait = imageBannerPortrait,
            imageBannerLandscape = imageBannerLandscape,
            imagePromotionPage = imagePromotionPage,
            segmentationId = segmentationId,
            startDate = startDate,
            endDate = endDate,
            filter = filter
        )
    }

    /**
     * The value must not be null; callers that may hold null wrap this adapter with nullSafe(), as
     * the message says.
     */
    override fun toJson(writer: JsonWriter, value_: PromotionRaw?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under the same key fromJson reads, in options order, so the
        // output reads back into the same values. An id that was missing on input comes back as
        // "", because the fallback was applied when reading.
        writer.beginObject()
        writer.name("id")
        // Whether the key of a null property appears in the output depends on the writer's
        // serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("type")
        this.nullablePromotionTypeAdapter.toJson(writer, value_.type)
        writer.name("action")
        this.nullableActionTypeAdapter.toJson(writer, value_.action)
        writer.name("action_data")
        this.nullableLobbyActionAdapter.toJson(writer, value_.actionData)
        writer.name("action_button_text")
        this.nullableStringAdapter.toJson(writer, value_.actionButtonText)
        writer.name("opt_in_player_tag")
        this.nullableStringAdapter.toJson(writer, value_.optInPlayerTag)
        writer.name("pinned")
        this.nullableBooleanAdapter.toJson(writer, value_.isPinned)
        writer.name("show_for_non_wagered_player_only")
        this.nullableBooleanAdapter.toJson(writer, value_.showForNonWageredPlayerOnly)
        writer.name("more_info_text")
        this.nullableStringAdapter.toJson(writer, value_.moreInfoText)
        writer.name("categories")
        this.nullableListOfStringAdapter.toJson(writer, value_.categories)
        writer.name("image_banner_portrait")
        this.nullableStringAdapter.toJson(writer, value_.imageBannerPortrait)
        writer.name("image_banner_landscape")
        this.nullableStringAdapter.toJson(writer, value_.imageBannerLandscape)
        writer.name("image_promotion_page")
        this.nullableStringAdapter.toJson(writer, value_.imagePromotionPage)
        writer.name("segmentation_id")
        this.nullableStringAdapter.toJson(writer, value_.segmentationId)
        writer.name("start_date")
        this.nullableStringAdapter.toJson(writer, value_.startDate)
        writer.name("end_date")
        this.nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("filter")
        this.nullableFilterAdapter.toJson(writer, value_.filter)
        writer.endObject()
    }
}
