package com.bralevo.singleapp

/**
 * The app a region opens: the casino lobby or the sports book. Names as the config writes them.
 */
enum class AppType {
    casino,
    sports,
}
