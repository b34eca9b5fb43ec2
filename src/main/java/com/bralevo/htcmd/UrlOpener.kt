/*
 * Adds JavaScript file downloads and external-page opening to UrlContainer.
 */
package com.bralevo.htcmd

interface UrlOpener : UrlContainer {
    fun downloadFileWithJS(url: String, mimeType: String, fileName: String? = null)

    fun openUrlAsExternalPage(url: String)
}
