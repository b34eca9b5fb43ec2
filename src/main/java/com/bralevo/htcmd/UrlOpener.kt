package com.bralevo.htcmd

/**
 * Adds file download and external opening to UrlContainer's URL access.
 */
interface UrlOpener : UrlContainer {
    fun downloadFileWithJS(data: String, filename: String, mimeType: String? = null)

    fun openUrlAsExternalPage(url: String)
}
