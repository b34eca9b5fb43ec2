package com.bralevo.unified.commons.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A game as the game content config lists it. LobbyGameInfo extends it with what the lobby
 * shows. The game titles registry is com.bralevo.unified.commons.game.GameInfo.
 */
@JsonClass(generateAdapter = true)
open class GameInfo(
    @Json(name = "id")
    open var id: String = "",
    @Json(name = "integration_type")
    open var integrationType: IntegrationType? = null,
    @Json(name = "game_type")
    open var gameType: String? = null,
    @Json(name = "game_technology")
    open var gameTechnology: String = GameTechnology.NULL.value,
) : Parcelable {

    @Json(name = "title")
    open var title: String = ""

    @Json(name = "bet_per_line")
    open var betPerLine: List<Long>? = null

    @Json(name = "lines")
    open var lines: String = ""

    @Json(name = "image_urls")
    open var imageUrls: ImageUrls? = null

    @Json(name = "tile_label_style")
    open var tileLabelStyle: String? = null

    @Json(name = "live_game_id")
    var liveGameId: String? = null

    @Json(name = "table_id")
    var tableId: String? = null

    @Json(name = "network_id")
    var networkId: String? = null

    @Json(name = "physical_table_id")
    var physicalTableId: String? = null

    @Json(name = "filter")
    var filter: String? = null

    @Json(name = "categories")
    var categories: List<String>? = null

    @Json(name = "fun_mode_disabled")
    var isFunModeDisabled: Boolean = false

    @Json(name = "game_provider")
    var gameProvider: GameProvider? = null

    @Json(name = "game_url")
    var gameURL: String? = null

    @Json(name = "jackpot_ids")
    var jackpotIds: List<String>? = null

    @Json(name = "external_game_id")
    var externalGameId: String? = null

    enum class GameTechnology(val value: String) {
        NGM("ngm"),
        GPAS("gpas"),
        BINGO("bingo"),
        BINGO_SLOTS("bingo_slots"),
        LIVE("live"),
        SGA("sga"),
        NULL("");

        companion object {
            /** An unknown or missing value gives NULL. */
            fun fromString(value: String?): GameTechnology = entries.firstOrNull { it.value == value } ?: NULL

            fun isLive(value: String?): Boolean = fromString(value) == LIVE
        }
    }

    enum class GameType(val value: String) {
        SLOT("slot"),
        LIVE("live"),
    }

    /** Config keys of the integration interfaces are these names in lower case. */
    /**
     * How the lobby talks to the game; [isWrapperAllowed] tells whether the game may run inside the
     * lobby's HTML wrapper page (UCIP messages pass through it) when its technology does not say.
     */
    enum class IntegrationType(val isWrapperAllowed: Boolean) {
        UCIP(true),
        REDIRECT(false),
        BINGO(false),
        NET_ENT(false),
    }

    enum class GameProvider {
        INTERNAL,
        THIRD_PARTY,
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(integrationType?.name)
        dest.writeString(gameType)
        dest.writeString(gameTechnology)
        dest.writeString(title)
        dest.writeValue(betPerLine)
        dest.writeString(lines)
        dest.writeParcelable(imageUrls, flags)
        dest.writeString(tileLabelStyle)
        dest.writeString(liveGameId)
        dest.writeString(tableId)
        dest.writeString(networkId)
        dest.writeString(physicalTableId)
        dest.writeString(filter)
        dest.writeStringList(categories)
        dest.writeInt(if (isFunModeDisabled) 1 else 0)
        dest.writeString(gameProvider?.name)
        dest.writeString(gameURL)
        dest.writeStringList(jackpotIds)
        dest.writeString(externalGameId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameInfo> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel) = GameInfo(
                source.readString().orEmpty(),
                source.readString()?.let { IntegrationType.valueOf(it) },
                source.readString(),
                source.readString().orEmpty(),
            ).apply {
                title = source.readString().orEmpty()
                betPerLine = source.readValue(GameInfo::class.java.classLoader) as List<Long>?
                lines = source.readString().orEmpty()
                imageUrls = source.readParcelable(ImageUrls::class.java.classLoader)
                tileLabelStyle = source.readString()
                liveGameId = source.readString()
                tableId = source.readString()
                networkId = source.readString()
                physicalTableId = source.readString()
                filter = source.readString()
                categories = source.createStringArrayList()
                isFunModeDisabled = source.readInt() == 1
                gameProvider = source.readString()?.let { GameProvider.valueOf(it) }
                gameURL = source.readString()
                jackpotIds = source.createStringArrayList()
                externalGameId = source.readString()
            }

            override fun newArray(size: Int) = arrayOfNulls<GameInfo>(size)
        }
    }
}

/**
 * The part of the game id after its last underscore, the key of gameTechnologiesMapping that
 * gives the technology of a game the config lists without one; "" when the id has none.
 */
fun gameCodeSuffix(gameInfo: GameInfo): String =
    gameInfo.id.substringAfterLast('_', missingDelimiterValue = "")
