package com.bralevo.middle.model.config

/**
 * Where a URL opens; matched by name against a URL's open-in parameter.
 */
enum class OpenMode {
    Browser,
    CustomTab,
    WebView,
}
