package com.bralevo.middle

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bralevo.middle.configmanager.PdfJsZipFileLoader
import com.bralevo.unified.commons.AndroidUtils
import java.io.File

/**
 * Shows a saved PDF (a bet receipt from the sports pages, kept in the cache folder) in the pdf.js
 * viewer that PdfJsZipFileLoader unpacks into filesDir/utils/.
 */
class PdfJsUtils(private val context: Context) {

    fun openPdfDocument(fileName: String, fragment: Fragment) {
        val viewer = File(context.filesDir, "${PdfJsZipFileLoader.UTIL_FOLDER_NAME}$VIEWER_PATH")
        val pdf = File(context.cacheDir, fileName)
        val url = Uri.fromFile(viewer).buildUpon()
            .appendQueryParameter("file", Uri.fromFile(pdf).toString())
            .build().toString()
        AndroidUtils.openUrlInWebView(fragment.requireContext(), url, false)
    }

    companion object {
        const val VIEWER_PATH = "web/viewer.html"
    }
}
