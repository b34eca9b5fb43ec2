package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.configmanager.ConfigJsonParser
import com.bralevo.middle.model.config.lobby.style.Style

/**
 * The lobby's common styles by their "type:name" key. Object entries are read as [Style]; other
 * entries keep their parsed JSON value.
 */
class LobbyCommonStyles(styles: Map<String, Any?>) : HashMap<String, Any?>(styles) {

    /** A key of the common styles, such as "shared:shared_". */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
    annotation class ConfigType

    fun getConfigStyle(@ConfigType key: String): Style? = ConfigJsonParser.toStyle(get(key))

    fun requireConfigStyle(@ConfigType key: String): Style =
        requireNotNull(getConfigStyle(key)) { "No common style '$key'" }

    companion object {
        /** The config section holding these styles. */
        const val CONFIG_KEY = "Lobby_Common_Styles"
    }
}
