/*
 * Syncs CMS banners inside a timed block, but only when the licensee settings enable them.
 */
package com.bralevo.middle

class CmsBannerUpdate(private val layer: MiddleLayer) {

    suspend fun run() {
        // When banners are disabled, this returns without timing anything.
        if (!layer.repository.configs.licenseeSettings.cms_banner_enabled)
            return

        // CMS Banner update during init
        layer.timeLap("cmsBannerUpdate") {
            layer.promotions.syncCMSBanners()
        }
    }
}
