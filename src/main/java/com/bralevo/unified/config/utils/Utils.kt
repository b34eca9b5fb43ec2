/*
 * Resolves a relative path against a base path using string operations only.
 */
package com.bralevo.unified.config.utils

object Utils {

    @JvmStatic
    fun resolveRelativePath(url: String, baseURL: String): String {
        var urlIn = url
        var baseURLIn = baseURL
        // Strip a trailing file name so the base points at its directory
        if (!baseURLIn.endsWith("/")) {
            // Only a last segment containing a dot is treated as a file name, so "a/b/c.json"
            // becomes "a/b/" while "a/b/c" is kept.
            val subString =
                baseURLIn.substring(baseURLIn.lastIndexOf("/"))
            if (subString.contains(".")) {
                baseURLIn = baseURLIn.substring(0, baseURLIn.lastIndexOf("/") + 1)
            }
        }
        if (urlIn.startsWith("/")) {
            urlIn = urlIn.substring(1)
        }
        // Each "../" drops one segment from the end of the base
        val matchCount = Regex("\\.\\.\\/").findAll(urlIn).count()
        if (matchCount > 0) {
            val baseURLSplit = baseURLIn.split("/")
            val sb = StringBuilder()
            // The trailing slash adds an empty last split item, so that item is skipped too; base
            // "a/b/" with "../d/e.json" keeps "a", giving "a/d/e.json".
            for (i in 0 until baseURLSplit.size - matchCount - (if (baseURLIn.endsWith("/")) 1 else 0)) {
                val s = baseURLSplit[i]
                sb.append(s).append("/")
            }
            sb.append(Utils.normalizePath(urlIn))
            urlIn = sb.toString()
        }
        if (urlIn.startsWith("./") || urlIn.startsWith("/./")) {
            urlIn = baseURLIn + (if (baseURLIn.endsWith("/")) "" else "/") + Utils.normalizePath(urlIn)
        }

        // Without "../" or a leading "./", the base is not used.
        return urlIn
    }

    fun normalizePath(path: String): String {
        // Keeps the text after the last "./", so "../d/e.json" gives "d/e.json".
        val i = path.lastIndexOf("./") + 2
        return path.substring(i)
    }
}
