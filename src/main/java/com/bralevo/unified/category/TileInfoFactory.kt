/*
 * Chooses the tile layout for a category screen from a JSON asset that is parsed once and kept in
 * a singleton. getTilesInfoProvider parses the asset through parseTilesJsonConfig on its first
 * call. It then picks one ScreenModeConfig from three inputs: the category kind, the device class
 * read from boolean resources, and the screen orientation. On phones, regular categories get the
 * grid variants. Other categories get the titled or the no-title variants, depending on the tile
 * style's isHeightWithoutTitle flag.
 */
package com.bralevo.unified.category

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.category.model.ScreenModeConfig
import com.bralevo.unified.category.model.TilesJsonConfig
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import java.io.IOException
import java.io.InputStreamReader

object TileInfoFactory {
    /**
     * Set on the first getTilesInfoProvider call and reused afterwards, so later calls never
     * re-read the asset even when the context differs.
     */
    private lateinit var tilesJsonConfig: TilesJsonConfig


    fun getTilesInfoProvider(context: Context, tileStyle: Style, isRegularCategory: Boolean): ScreenModeConfig {
        // Evaluated lazily, so a null isHeightWithoutTitle throws only when a non-regular
        // category needs it.
        val isNeedHeight by lazy { tileStyle.isHeightWithoutTitle!! }

        if (!::tilesJsonConfig.isInitialized) {
            tilesJsonConfig = parseTilesJsonConfig(context)
        }

        val isTablet10 = context.resources.getBoolean(R.bool.isTablet10)
        val isTablet7 = context.resources.getBoolean(R.bool.isTablet7)
        // A device counts as a phone only when neither tablet flag is set; if both flags were set,
        // the tab10 branches come first and win.
        val isPhone = !isTablet10 && !isTablet7
        val isLandscape = AndroidUtils.isLandscape(context)

        val screenModeConfig: ScreenModeConfig?
        when {
            // Branches are tried top to bottom. The regular-category branches come first, so
            // isNeedHeight is never read for those categories. On tablets, regular categories
            // share the titled configs used by non-regular ones; only on phones do they switch to
            // the grid variants. Example: a non-regular category on a 7-inch tablet in portrait,
            // with isHeightWithoutTitle true, skips the first ten branches and lands on
            // tab7PortNoTitle.
            isRegularCategory && isTablet10 && isLandscape -> screenModeConfig = tilesJsonConfig.tab10Land
            isRegularCategory && isTablet10 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab10Port
            isRegularCategory && isTablet7 && isLandscape -> screenModeConfig = tilesJsonConfig.tab7Land
            isRegularCategory && isTablet7 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab7Port
            isRegularCategory && isPhone && isLandscape -> screenModeConfig = tilesJsonConfig.phoneLandGrid
            isRegularCategory && isPhone && !isLandscape -> screenModeConfig = tilesJsonConfig.phonePortGrid
            !isNeedHeight && isTablet10 && isLandscape -> screenModeConfig = tilesJsonConfig.tab10Land
            !isNeedHeight && isTablet10 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab10Port
            !isNeedHeight && isTablet7 && isLandscape -> screenModeConfig = tilesJsonConfig.tab7Land
            !isNeedHeight && isTablet7 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab7Port
            !isNeedHeight && isPhone && isLandscape -> screenModeConfig = tilesJsonConfig.phoneLand
            !isNeedHeight && isPhone && !isLandscape -> screenModeConfig = tilesJsonConfig.phonePort
            isNeedHeight && isTablet10 && isLandscape -> screenModeConfig = tilesJsonConfig.tab10LandNoTitle
            isNeedHeight && isTablet10 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab10PortNoTitle
            isNeedHeight && isTablet7 && isLandscape -> screenModeConfig = tilesJsonConfig.tab7LandNoTitle
            isNeedHeight && isTablet7 && !isLandscape -> screenModeConfig = tilesJsonConfig.tab7PortNoTitle
            isNeedHeight && isPhone && isLandscape -> screenModeConfig = tilesJsonConfig.phoneLandNoTitle
            isNeedHeight && isPhone && !isLandscape -> screenModeConfig = tilesJsonConfig.phonePortNoTitle
            else -> screenModeConfig = tilesJsonConfig.phoneLandNoTitle
        }

        // Throws a NullPointerException when the chosen config was absent from the JSON.
        return screenModeConfig!!
    }

    fun parseTilesJsonConfig(context: Context): TilesJsonConfig {
        val parser = GsonBuilder()
        // Tile types are stored in the JSON as enum constant names, and valueOf matches those
        // names exactly, case included.
        parser.registerTypeAdapter(IGameItemView.Type::class.java, JsonDeserializer<IGameItemView.Type> { json, typeOfT, context ->
            try {
                return@JsonDeserializer IGameItemView.Type.valueOf(json.asString)
            } catch (e: IllegalArgumentException) {
                return@JsonDeserializer IGameItemView.Type.TILE_10x10  //in case of tile in json not found in enum
            }
        })

        val gson = parser.create()
        var json: InputStreamReader? = null
        try {
            json = InputStreamReader(context.assets.open("category_fragment_tiles_config.json"))
        } catch (e: IOException) {
            // ignore exception
        }

        // use closes the reader once Gson has built the config, whether or not parsing succeeds.
        return json.use { gson.fromJson(it, TilesJsonConfig::class.java) }
    }
}
