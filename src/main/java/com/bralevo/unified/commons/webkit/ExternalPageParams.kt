package com.bralevo.unified.commons.webkit

import android.os.Bundle
import android.os.Parcelable
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import kotlinx.parcelize.Parcelize

/**
 * How to open a web page in the lobby: [url] is a URL or the id of one in the links config.
 */
@Parcelize
data class ExternalPageParams(
    val url: String = "",
    val title: String? = null,
    val hideHeader: Boolean = false,
    val hideHeaderButtons: Boolean = false,
    val ignoreWebViewTitle: Boolean = false,
    val popBackStack: Boolean = false,
    val noDepositButton: Boolean = false,
    val urlParams: Bundle? = null,
    val hideIMSEngagementMessages: Boolean? = null,
    val pageName: String? = null,
    val isUsePostMessageWrapper: Boolean? = null,
    val modal: Boolean = false,
    val providedPageName: String? = null,
    val scope: FragmentScope? = null,
    val render: Bundle? = null,
) : Parcelable {

    /** A page given by its full URL rather than an id. */
    constructor(predefinedUrl: String, modal: Boolean) : this(url = predefinedUrl, modal = modal)

    /** The name the page is reported under: the caller's, else the mapped one, else the URL. */
    val statisticsPageName: String
        get() = providedPageName ?: pageName ?: url
}
