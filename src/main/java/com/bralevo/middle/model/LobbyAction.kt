package com.bralevo.middle.model

import android.os.Parcelable
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.menu.Action
import com.bralevo.unified.commons.menu.ActionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What tapping a configured item does: the action by its ActionType name, and the URL, game, app or sub-page it opens.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LobbyAction(
    @Json(name = "action") val action: String = "",
    @Json(name = "url") val link: String? = null,
    @Json(name = "game_code") val gameCode: String? = null,
    @Json(name = "game_id") val gameId: String? = null,
    @Json(name = "game_suite_code") val gameSuiteCode: String? = null,
    @Json(name = "sub_page_id") val subPageId: String? = null,
    @Json(name = "app_package_name") val appPackageName: String? = null,
    @Json(name = "more_info_url") val moreInfoUrl: String? = null,
    @Json(name = "use_post_message_wrapper") val isUsePostMessageWrapper: Boolean? = null,
    @Json(name = "submenu") val submenuStyle: @RawValue MenuStyle? = null,
) : Parcelable, Action {
    /** The action's name as the config writes it, e.g. "OpenUrl". */
    val name: String
        get() = action

    val url: String?
        get() = link

    /** The action's type; null for a name that is no ActionType. */
    override val actionType: ActionType?
        get() = runCatching { ActionType.valueOf(action) }.getOrNull()
}
