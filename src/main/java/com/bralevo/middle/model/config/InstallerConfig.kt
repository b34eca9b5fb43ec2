package com.bralevo.middle.model.config

/** How the app was installed: the affiliate's c-referrer when the install came through one. */
data class InstallerConfig(val data: Data) {
    data class Data(val cRefferer: String?)
}
