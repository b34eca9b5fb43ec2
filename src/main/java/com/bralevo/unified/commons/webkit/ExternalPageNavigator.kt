package com.bralevo.unified.commons.webkit

/** A screen that opens web pages. */
interface ExternalPageNavigator {
    fun openUrl(pageParams: ExternalPageParams)
}
