/*
 * Describes one game tile in the lobby and turns it into icon and screenshot Uris. When imageUrls
 * is set, icon Uris come from that object. Otherwise paths are built from assetsFolder, iconUrl
 * and id, and a {userState} placeholder is filled in from the login state. The copy constructor
 * and Builder set fields one by one. This carries the base GameInfo fields that the primary
 * constructor does not take. equals and hashCode compare only the fields passed to the primary
 * constructor.
 */
package com.bralevo.unified.commons.model

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.StringDef

import com.bralevo.unified.config.utils.Utils

import kotlinx.android.parcel.Parcelize

@Parcelize
@Suppress("KDocMissingDocumentation")
data class LobbyGameInfo(
    override var id: String,
    override var integrationType: IntegrationType?,
    override var gameType: String? = null,
    override var gameTechnology: String,
    override var title: String = "",
    override var betPerLine: List<Long>? = null,
    override var lines: String = "",
    override var imageUrls: ImageUrls? = null,
    override var tileLabelStyle: String? = "",
    var description: String? = null,
    var name1: String = "",
    var iconUrl: String? = null,
    private var assetsFolder: String = "",
    var isAnimatedGameTile: Boolean = false,
    var loadingIcon: String? = null,
    var lastPlayedDate: Long = 0L,
    var isIconWithBg: Boolean = true,
    var isSuggestedGame: Boolean = false,
    var filterId: String = "",
) : GameInfo(id, integrationType, gameType, gameTechnology = gameTechnology), Parcelable {

    /**
     * Starts from the four required values, then assigns every other field explicitly, including
     * base-class fields such as liveGameId and tableId that the primary constructor does not take.
     * betPerLine and imageUrls are assigned by reference, so the copy shares the same list and
     * ImageUrls object.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    constructor(other: LobbyGameInfo) : this(other.id, other.integrationType, other.gameType, other.gameTechnology) {
        this.liveGameId = other.liveGameId
        this.tableId = other.tableId
        this.networkId = other.networkId
        this.physicalTableId = other.physicalTableId
        this.filter = other.filter
        this.categories = other.categories
        this.isFunModeDisabled = other.isFunModeDisabled
        this.gameProvider = other.gameProvider
        this.gameURL = other.gameURL
        this.gameType = other.gameType
        this.jackpotIds = other.jackpotIds
        this.name1 = other.name1
        this.description = other.description
        this.iconUrl = other.iconUrl
        this.assetsFolder = other.assetsFolder
        this.loadingIcon = other.loadingIcon
        this.lastPlayedDate = other.lastPlayedDate
        this.isIconWithBg = other.isIconWithBg
        this.isAnimatedGameTile = other.isAnimatedGameTile
        this.isSuggestedGame = other.isSuggestedGame
        this.gameTechnology = other.gameTechnology
        this.title = other.title
        this.betPerLine = other.betPerLine
        this.lines = other.lines
        this.externalGameId = other.externalGameId
        this.imageUrls = other.imageUrls
        this.filterId = other.filterId
        this.tileLabelStyle = other.tileLabelStyle
    }

    @SuppressWarnings("TooManyFunctions")
    companion object {

        /**
         * Builds a live-game tile with live type and technology and an empty title; every
         * lobby-only field keeps its default.
         */
        fun liveMockGameInfo(id: String, integrationType: IntegrationType): LobbyGameInfo =
            LobbyGameInfo(
                id = id,
                integrationType = integrationType,
                gameType = GameType.LIVE.value,
                gameTechnology = GameTechnology.LIVE.value,
                title = ""
            )

        /**
         * getImageIcon uses these to tell an absolute image URL from one that must be joined to
         * iconUrl.
         */
        const val HTTP_PREFIX = "http://"
        const val HTTPS_PREFIX = "https://"

        const val WEBP_EXTENSION = "webp"
        const val PNG_EXTENSION = "png"

        /**
         * Placeholder tile with no integration type; calling getImageIcon or getScreenshot on it
         * fails in checkNotNull, because iconUrl is null.
         */
        fun empty() = LobbyGameInfo(id = "", integrationType = null, gameTechnology = GameTechnology.NULL.value, title = "")

        /**
         * gameType stays null here, unlike liveMockGameInfo, which sets both type and technology.
         */
        fun createBingoGame(gameId: String): LobbyGameInfo =
            LobbyGameInfo(
                id = gameId,
                integrationType = IntegrationType.BINGO,
                gameType = null,
                gameTechnology = GameTechnology.BINGO.value
            )

        /**
         * Example: size "10x10" with "png" gives "_icon_10x10.png". A null size, TYPE_GM or any
         * unknown value gives "", so the icon path then ends right after the id.
         */
        fun getImageIconEnd(size: String?, extension: String = PNG_EXTENSION): String = when (size) {
            Icons.TYPE_10X10 -> "_icon_10x10.$extension"
            Icons.TYPE_15X20 -> "_icon_15x20.$extension"
            Icons.TYPE_15X10 -> "_icon_15x10.$extension"
            Icons.TYPE_30X10 -> "_icon_30x10.$extension"
            else -> ""
        }

        /**
         * Only 10x10 and 15x10 have their own URL; every other size, including null and 30x10,
         * falls back to imageUrl5x5.
         */
        fun getImageUrl(size: String?, imageUrls: ImageUrls) =
            when (size) {
                Icons.TYPE_10X10 -> imageUrls.imageUrl10x10
                Icons.TYPE_15X10 -> imageUrls.imageUrl15x10
                else -> {
                    imageUrls.imageUrl5x5
                }
            }
    }

    /**
     * Collects icon Uris for two sizes, each with game names, across both login states and, unless
     * withBgOnly is set, both background variants: up to eight entries. The HashSet drops
     * duplicates. When imageUrls is set, login and background flags do not change the result, so
     * only two Uris remain: imageUrl10x10 and the 5x5 fallback used for 30x10.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    fun getAllImageIcons(withBgOnly: Boolean): HashSet<Uri> {

        val urlTypes = arrayOf(
            Icons.TYPE_10X10,
            Icons.TYPE_30X10
        )

        return HashSet<Uri>().apply {
            urlTypes.forEach { type ->
                add(getImageIcon(type, true, withGameNames = true, loggedIn = true))
                add(getImageIcon(type, true, withGameNames = true, loggedIn = false))
                if (!withBgOnly) {
                    add(getImageIcon(type, false, withGameNames = true, loggedIn = true))
                    add(getImageIcon(type, false, withGameNames = true, loggedIn = false))
                }
            }
        }
    }

    /**
     * Example: withBg false and withGameNames true gives "/icons/icons_no_bg_with_game_names/";
     * withBg true and withGameNames false gives "/icons/icons_no_game_names/".
     */
    fun getIconPrefix(withBg: Boolean, withGameNames: Boolean): String {
        val bg = if (withBg) "" else "_no_bg"
        val games = if (withGameNames) "_with_game_names" else "_no_game_names"
        return String.format("/icons/icons%1\$s%2\$s/", bg, games)
    }

    /**
     * Size keys shared by getImageIconEnd and getImageUrl. The Type annotation admits only 10x10,
     * 30x10 and g_m for parameters that carry it.
     */
    object Icons {
        const val TYPE_15X20 = "15x20"
        const val TYPE_15X10 = "15x10"
        const val TYPE_10X10 = "10x10"
        const val TYPE_30X10 = "30x10"
        const val TYPE_GM = "g_m"

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(
            TYPE_10X10,
            TYPE_30X10,
            TYPE_GM
        )
        annotation class Type
    }

    // Without explicit image URLs the icon path is built from the assets folder layout,
    // otherwise a relative image URL is resolved against the icon base URL.
    fun getImageIcon(
        @Icons.Type size: String?,
        withBg: Boolean,
        withGameNames: Boolean,
        loggedIn: Boolean,
        allowWebp: Boolean = false
    ): Uri {
        // Asset-path branch; iconUrl must be non-null or checkNotNull throws
        // IllegalStateException. For id "abc", size 10x10, withBg and withGameNames true, the path
        // is the resolved folder, then "/abc/icons/icons_with_game_names/abc_icon_10x10.png". The
        // webp extension is used only when the tile is animated and the caller passes allowWebp.
        var url = if (imageUrls == null) {
            val iconPrefix = getIconPrefix(withBg, withGameNames)
            val extension = if (isAnimatedGameTile && allowWebp) WEBP_EXTENSION else PNG_EXTENSION
            val icon = "" +
                    Utils.resolveRelativePath(assetsFolder, checkNotNull(iconUrl)) +
                    "/" + id + iconPrefix + id + getImageIconEnd(size, extension)
            // Replaces {userState} anywhere in the built path, including text that came from
            // assetsFolder or iconUrl.
            icon.replace(
                "{userState}",
                if (loggedIn) "loggedIn" else "loggedOut"
            )
        } else {
            // imageUrls is a mutable property, so it is not smart-cast after the null check and
            // needs the explicit assertion. In this branch withBg, withGameNames, loggedIn and
            // allowWebp have no effect, and {userState} is not replaced.
            val fullUrl = getImageUrl(size, imageUrls!!)
            var url = fullUrl
            // A relative URL is appended to iconUrl with its trailing slash removed. For example,
            // iconUrl "base/" and "/a.png" give "base/a.png". iconUrl is only required to be
            // non-null in this case.
            if (!fullUrl.startsWith(HTTP_PREFIX) && !fullUrl.startsWith(HTTPS_PREFIX)) {
                url = checkNotNull(iconUrl).removeSuffix("/") + fullUrl
            }

            url
        }

        return Uri.parse(url)
    }

    /**
     * Looks up a display name keyed by name1. If the lookup returns name1 unchanged, title is used
     * instead.
     */
    val name: String
        get() = com.bralevo.unified.commons.game.GameInfo.get().getGameName(name1).let {
            if (it == name1) title else it
        }

    /**
     * Needs a non-null iconUrl. Unlike getImageIcon, no "/" is inserted between the resolved
     * folder and the id. For id "abc" and TYPE_BONUS the tail is
     * "abc/screens/screen_abc_bonus.png". An unknown type adds no suffix or extension.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    fun getScreenshot(screenshotType: String, loggedIn: Boolean): Uri {
        val url = Utils.resolveRelativePath(assetsFolder, checkNotNull(iconUrl)) + id + "/screens/" +
            "screen_" + id + when (screenshotType) {
            Screenshot.TYPE_MAIN -> "_main.png"
            Screenshot.TYPE_BIG_WIN -> "_big_win.png"
            Screenshot.TYPE_BONUS -> "_bonus.png"
            else -> ""
        }
        return Uri.parse(
            url.replace(
                "{userState}",
                if (loggedIn) "loggedIn" else "loggedOut")
            );
    }

    /**
     * Folds the same nineteen fields that equals compares, multiplying by 31 at each step and
     * counting null as 0; Int overflow wraps. Base-class-only fields such as liveGameId are left
     * out of both methods. Because all fields are mutable, changing one while the object sits in a
     * hashed collection breaks lookups.
     */
    @SuppressWarnings("ComplexMethod")
    override fun hashCode(): Int {
        return id.hashCode().let { result ->
            31 * result + (integrationType?.hashCode() ?: 0)
        }.let { result ->
            31 * result + (gameType?.hashCode() ?: 0)
        }.let { result ->
            31 * result + gameTechnology.hashCode()
        }.let { result ->
            31 * result + title.hashCode()
        }.let { result ->
            31 * result + (betPerLine?.hashCode() ?: 0)
        }.let { result ->
            31 * result + lines.hashCode()
        }.let { result ->
            31 * result + (imageUrls?.hashCode() ?: 0)
        }.let { result ->
            31 * result + (tileLabelStyle?.hashCode() ?: 0)
        }.let { result ->
            31 * result + (description?.hashCode() ?: 0)
        }.let { result ->
            31 * result + name1.hashCode()
        }.let { result ->
            31 * result + (iconUrl?.hashCode() ?: 0)
        }.let { result ->
            31 * result + assetsFolder.hashCode()
        }.let { result ->
            31 * result + isAnimatedGameTile.hashCode()
        }.let { result ->
            31 * result + (loadingIcon?.hashCode() ?: 0)
        }.let { result ->
            31 * result + lastPlayedDate.hashCode()
        }.let { result ->
            31 * result + isIconWithBg.hashCode()
        }.let { result ->
            31 * result + isSuggestedGame.hashCode()
        }.let { result ->
            31 * result + filterId.hashCode()
        }
    }


    @SuppressWarnings("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LobbyGameInfo) return false

        if (id != other.id) return false
        if (integrationType != other.integrationType) return false
        if (gameType != other.gameType) return false
        if (gameTechnology != other.gameTechnology) return false
        if (title != other.title) return false
        if (betPerLine != other.betPerLine) return false
        if (lines != other.lines) return false
        if (imageUrls != other.imageUrls) return false
        if (tileLabelStyle != other.tileLabelStyle) return false
        if (description != other.description) return false
        if (name1 != other.name1) return false
        if (iconUrl != other.iconUrl) return false
        if (assetsFolder != other.assetsFolder) return false
        if (isAnimatedGameTile != other.isAnimatedGameTile) return false
        if (loadingIcon != other.loadingIcon) return false
        if (lastPlayedDate != other.lastPlayedDate) return false
        if (isIconWithBg != other.isIconWithBg) return false
        if (isSuggestedGame != other.isSuggestedGame) return false
        if (filterId != other.filterId) return false

        return true
    }

    /**
     * No file descriptors are written into the parcel, so 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Copies the shared GameInfo fields into a new LobbyGameInfo; lobby-only fields keep their
     * defaults until a setter runs. build returns the same instance every time, so setters called
     * after build also change objects already returned.
     */
    class Builder(gameInfo: GameInfo) {

        val gameInfo = LobbyGameInfo(
            id = gameInfo.id,
            integrationType = gameInfo.integrationType,
            gameType = gameInfo.gameType,
            gameTechnology = gameInfo.gameTechnology,
            title = gameInfo.title,
            betPerLine = gameInfo.betPerLine,
            lines = gameInfo.lines,
        ).apply {
            this.liveGameId = gameInfo.liveGameId
            this.tableId = gameInfo.tableId
            this.networkId = gameInfo.networkId
            this.physicalTableId = gameInfo.physicalTableId
            this.categories = gameInfo.categories
            this.filter = gameInfo.filter
            this.isFunModeDisabled = gameInfo.isFunModeDisabled
            this.gameProvider = gameInfo.gameProvider
            this.gameURL = gameInfo.gameURL
            this.gameType = gameInfo.gameType
            this.jackpotIds = gameInfo.jackpotIds
            this.gameTechnology = gameInfo.gameTechnology
            this.externalGameId = gameInfo.externalGameId
            this.imageUrls = gameInfo.imageUrls
            this.tileLabelStyle = gameInfo.tileLabelStyle
        }

        fun build() = gameInfo

        fun setAssetsFolder(assetsFolder: String): Builder {
            gameInfo.assetsFolder = assetsFolder
            return this
        }

        fun setDescription(description: String?): Builder {
            gameInfo.description = description
            return this
        }

        fun setIconUrl(iconUrl: String?): Builder {
            gameInfo.iconUrl = iconUrl
            return this
        }

        fun setIconWithBg(isIconWithBg: Boolean): Builder {
            gameInfo.isIconWithBg = isIconWithBg
            return this
        }

        fun setIsAnimated(isAnimatedGameTile: Boolean): Builder {
            gameInfo.isAnimatedGameTile = isAnimatedGameTile
            return this
        }

        fun setLastPlayedDate(lastPlayedDate: Long): Builder {
            gameInfo.lastPlayedDate = lastPlayedDate
            return this
        }

        fun setLoadingIcon(loadingIcon: String?): Builder {
            gameInfo.loadingIcon = loadingIcon
            return this
        }

        /**
         * Stores the key that the name getter looks up, not necessarily the text shown.
         */
        fun setName(name: String): Builder {
            gameInfo.name1 = name
            return this
        }
    }


    /**
     * Each key selects the "_<key>.png" suffix in getScreenshot.
     */
    object Screenshot {
        const val TYPE_MAIN = "main"
        const val TYPE_BIG_WIN = "big_win"
        const val TYPE_BONUS = "bonus"
    }
}
