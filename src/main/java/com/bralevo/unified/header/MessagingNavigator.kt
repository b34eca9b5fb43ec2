package com.bralevo.unified.header

import com.bralevo.unified.commons.UrlType

/** A navigator that can open the inbox and the chat. */
interface MessagingNavigator {
    fun openInbox(buttonName: String? = null)
    fun openChat()
    /** Opens the IMS page of [urlType] under [title]. */
    fun openImsPage(urlType: UrlType, title: String?)
}
