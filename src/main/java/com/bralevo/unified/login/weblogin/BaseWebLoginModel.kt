package com.bralevo.unified.login.weblogin

import android.content.Context
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.login.BaseLoginContract

/** What a web login page was opened with, and the url lookup its address comes from. */
open class BaseWebLoginModel(
    val context: Context,
    val getUrls: GetUrls,
    override val currentGame: GameInfo?,
    override val action: ActionType?,
    override val menuItemStyle: MenuItemWrapperStyle?,
    override var stayOnPageAfterLogin: Boolean,
    override val analyticsParams: Map<String, String>?,
    override val afterLoginAction: AfterLoginAction? = null
) : BaseLoginContract.Model {

    /** Without a network the page can't be had: the same error the url lookup gives. */
    fun throwNoConnectionException(url: String?): Nothing =
        throw GetUrls.GetUrlsException(GetUrls.Error.NO_CONNECTION, url)
}
