/*
 * Converts GameTechnologySetting to and from JSON. Reading collects each recognised key into a
 * local and records in a bit mask which keys appeared. It then calls the Kotlin defaults
 * constructor once, found by reflection and cached, so that every missing key takes its declared
 * default. Writing emits all 21 keys, in the constructor's order, from the object's properties.
 * The options table, the when branches, the mask bits and the constructor signature all follow the
 * parameter order of GameTechnologySetting, so any change there must be made in each.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes GameTechnologySetting in the form of Moshi's generated adapters: a key missing from the JSON keeps
 * the constructor default, an explicit null is refused for a non-null property, unknown keys are skipped.
 */
class GameTechnologySettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameTechnologySetting>() {
    /**
     * The index of a name in this list equals its parameter's position in GameTechnologySetting's
     * constructor and the bit fromJson clears in mask0. For example, games_unique_versions is
     * index 18 and clears bit 18 (0xfffbffff).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("integration_type", "overridden_technology", "fun_mode_enabled", "downloadable", "wrapper_allowed", "native_menu", "use_script_for_game_search", "disable_native_messages", "loading_watermark_enabled", "native_game_loader_needed", "support_custom_link_in_browser", "regulation_panel_enabled", "game_history_in_panel_enabled", "game_search_in_panel_enabled", "glu_version", "game_path_url", "download_from_native_distributed", "version", "games_unique_versions", "game_assets_folder", "game_resources_folder")

    /**
     * An unknown integration_type name fails the read, since Moshi's enum adapter accepts only the
     * IntegrationType constant names.
     */
    private val nullableGameInfoIntegrationTypeAdapter: JsonAdapter<GameInfo.IntegrationType?> =
        moshi.adapter(GameInfo.IntegrationType::class.java, emptySet(), "integrationType")

    /**
     * This one String? adapter serves overridden_technology, game_path_url, version,
     * game_assets_folder and game_resources_folder.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "overriddenTechnology")

    /**
     * Non-null Boolean adapter for the eleven flags whose property is a plain Boolean. A JSON null
     * read through it returns null, which fromJson turns into an exception.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFunModeEnabled")

    /**
     * Only wrapper_allowed uses this adapter. Its property is Boolean?, so a JSON null is stored
     * as null instead of failing, the same result as leaving the key out.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isWrapperAllowed")

    private val nullableNativeMenuAdapter: JsonAdapter<NativeMenu?> =
        moshi.adapter(NativeMenu::class.java, emptySet(), "nativeMenu")

    /**
     * Non-nullable list adapter: games_unique_versions may be missing, in which case emptyList()
     * applies, but it may not be null.
     */
    private val listOfGamesUniqueVersionAdapter: JsonAdapter<List<GamesUniqueVersion>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GamesUniqueVersion::class.java), emptySet(), "gamesUniqueVersions")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "gluVersion")

    @Volatile
    private var constructorRef: Constructor<GameTechnologySetting>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GameTechnologySetting").append(')')
    }

    override fun fromJson(reader: JsonReader): GameTechnologySetting {
        var integrationType: GameInfo.IntegrationType? = null
        var overriddenTechnology: String? = null
        // The non-null flags are held in Boolean? locals only as placeholders. Whether a key was
        // present is tracked by mask0, not by these nulls.
        var isFunModeEnabled: Boolean? = null
        var isDownloadable: Boolean? = null
        var isWrapperAllowed: Boolean? = null
        var nativeMenu: NativeMenu? = null
        var useScriptForGameSearch: Boolean? = null
        var disableNativeMessages: Boolean? = null
        var loadingWatermarkEnabled: Boolean? = null
        var isNativeGameLoaderNeeded: Boolean? = null
        var supportCustomLinkInBrowser: Boolean? = null
        var isRegulationPanelEnabled: Boolean? = null
        var gameHistoryInPanelEnabled: Boolean? = null
        var gameSearchInPanelEnabled: Boolean? = null
        var gluVersion: List<String>? = null
        var gamePathUrl: String? = null
        var shouldDownloadGameFromNativeDistributed: Boolean? = null
        var version: String? = null
        var gamesUniqueVersions: List<GamesUniqueVersion>? = null
        var gameAssetsFolder: String? = null
        var gameResourcesFolder: String? = null
        // All 32 bits start set, meaning "use the default" for every parameter. Each branch clears
        // the bit of its own parameter once its key has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    integrationType = nullableGameInfoIntegrationTypeAdapter.fromJson(reader)
                    // Clearing bit 0, the index of integration_type, marks the first constructor
                    // parameter as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    overriddenTechnology = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null for a non-null flag aborts the read with an exception
                    // naming both the property and the JSON key. An absent key instead leaves its
                    // bit set and the default false.
                    isFunModeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFunModeEnabled", "fun_mode_enabled", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isDownloadable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDownloadable", "downloadable", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isWrapperAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    nativeMenu = nullableNativeMenuAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    useScriptForGameSearch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useScriptForGameSearch", "use_script_for_game_search", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    disableNativeMessages = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disableNativeMessages", "disable_native_messages", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    loadingWatermarkEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadingWatermarkEnabled", "loading_watermark_enabled", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    isNativeGameLoaderNeeded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNativeGameLoaderNeeded", "native_game_loader_needed", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    supportCustomLinkInBrowser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportCustomLinkInBrowser", "support_custom_link_in_browser", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    isRegulationPanelEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRegulationPanelEnabled", "regulation_panel_enabled", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    gameHistoryInPanelEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameHistoryInPanelEnabled", "game_history_in_panel_enabled", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    gameSearchInPanelEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameSearchInPanelEnabled", "game_search_in_panel_enabled", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    gluVersion = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    gamePathUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    shouldDownloadGameFromNativeDistributed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shouldDownloadGameFromNativeDistributed", "download_from_native_distributed", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    // gamesUniqueVersions follows the same rule as the flags: null fails, and
                    // absence yields the constructor's emptyList().
                    gamesUniqueVersions = listOfGamesUniqueVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesUniqueVersions", "games_unique_versions", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    gameAssetsFolder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    gameResourcesFolder = nullableStringAdapter.fromJson(reader)
                    // Bit 20 belongs to the last parameter; bits 21 to 31 stay set but have no
                    // parameter behind them.
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // reading resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit tells the defaults constructor to use the parameter's default value.
        val localConstructor: Constructor<GameTechnologySetting> = this.constructorRef
            ?: GameTechnologySetting::class.java.getDeclaredConstructor(
                GameInfo.IntegrationType::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, NativeMenu::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each flag still needs a concrete value, because a primitive boolean parameter cannot
        // take null. Where the key was absent, the placeholder false is ignored because its mask
        // bit is set. Example: JSON with only fun_mode_enabled true and version 1.0 clears bits 2
        // and 17, giving mask0 0xfffdfffb, so those two values come from the JSON and the other
        // nineteen from the defaults. The trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            integrationType,
            overriddenTechnology,
            isFunModeEnabled ?: false,
            isDownloadable ?: false,
            isWrapperAllowed,
            nativeMenu,
            useScriptForGameSearch ?: false,
            disableNativeMessages ?: false,
            loadingWatermarkEnabled ?: false,
            isNativeGameLoaderNeeded ?: false,
            supportCustomLinkInBrowser ?: false,
            isRegulationPanelEnabled ?: false,
            gameHistoryInPanelEnabled ?: false,
            gameSearchInPanelEnabled ?: false,
            gluVersion,
            gamePathUrl,
            shouldDownloadGameFromNativeDistributed ?: false,
            version,
            gamesUniqueVersions,
            gameAssetsFolder,
            gameResourcesFolder,
            mask0,
            null
        )
    }

    /**
     * Writes all 21 keys in constructor order from the current property values. After a
     * read-then-write, keys that were missing appear with their defaults (false for the flags, an
     * empty array for games_unique_versions), while null properties depend on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GameTechnologySetting?) {
        // A null GameTechnologySetting is refused. The NULL companion instance is a real object
        // and writes all its defaults.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("integration_type")
        nullableGameInfoIntegrationTypeAdapter.toJson(writer, value_.integrationType)
        writer.name("overridden_technology")
        nullableStringAdapter.toJson(writer, value_.overriddenTechnology)
        writer.name("fun_mode_enabled")
        booleanAdapter.toJson(writer, value_.isFunModeEnabled)
        writer.name("downloadable")
        booleanAdapter.toJson(writer, value_.isDownloadable)
        writer.name("wrapper_allowed")
        // A null wrapper_allowed is written as JSON null or dropped, never as false. This keeps
        // "not set" distinct from "not allowed" on the next read.
        nullableBooleanAdapter.toJson(writer, value_.isWrapperAllowed)
        writer.name("native_menu")
        nullableNativeMenuAdapter.toJson(writer, value_.nativeMenu)
        writer.name("use_script_for_game_search")
        booleanAdapter.toJson(writer, value_.useScriptForGameSearch)
        writer.name("disable_native_messages")
        booleanAdapter.toJson(writer, value_.disableNativeMessages)
        writer.name("loading_watermark_enabled")
        booleanAdapter.toJson(writer, value_.loadingWatermarkEnabled)
        writer.name("native_game_loader_needed")
        booleanAdapter.toJson(writer, value_.isNativeGameLoaderNeeded)
        writer.name("support_custom_link_in_browser")
        booleanAdapter.toJson(writer, value_.supportCustomLinkInBrowser)
        writer.name("regulation_panel_enabled")
        booleanAdapter.toJson(writer, value_.isRegulationPanelEnabled)
        writer.name("game_history_in_panel_enabled")
        booleanAdapter.toJson(writer, value_.gameHistoryInPanelEnabled)
        writer.name("game_search_in_panel_enabled")
        booleanAdapter.toJson(writer, value_.gameSearchInPanelEnabled)
        writer.name("glu_version")
        nullableListOfStringAdapter.toJson(writer, value_.gluVersion)
        writer.name("game_path_url")
        nullableStringAdapter.toJson(writer, value_.gamePathUrl)
        writer.name("download_from_native_distributed")
        booleanAdapter.toJson(writer, value_.shouldDownloadGameFromNativeDistributed)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("games_unique_versions")
        // The property is a non-null List, so this writes an array, empty when no unique versions
        // were listed.
        listOfGamesUniqueVersionAdapter.toJson(writer, value_.gamesUniqueVersions)
        writer.name("game_assets_folder")
        nullableStringAdapter.toJson(writer, value_.gameAssetsFolder)
        writer.name("game_resources_folder")
        nullableStringAdapter.toJson(writer, value_.gameResourcesFolder)
        writer.endObject()
    }
}
