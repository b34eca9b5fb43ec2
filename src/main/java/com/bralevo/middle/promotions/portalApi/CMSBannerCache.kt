package com.bralevo.middle.promotions.portalApi

import com.bralevo.middle.data.Repository
import com.bralevo.middle.promotions.portalApi.model.BannerFeed
import com.bralevo.middle.promotions.portalApi.model.CMSBanner
import com.bralevo.unified.utils.Logger
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The banners of the licensee's CMS banner feed. Null until a sync has succeeded; a failed sync
 * keeps the banners of the last one.
 */
class CMSBannerCache(private val httpClient: OkHttpClient = OkHttpClient()) {

    @Volatile
    var bannerCache: List<CMSBanner>? = null
        private set

    /**
     * Downloads the feed from the CMS named in the environment config. Each banner of an active
     * feed content carries that content's segmentation as its parent segmentation.
     */
    suspend fun syncWithCMS(repository: Repository) = withContext(Dispatchers.IO) {
        val apiUrl = repository.configs.licenseeEnvironmentConfig.cms?.apiUrl ?: return@withContext
        try {
            val request = Request.Builder().url(apiUrl.trimEnd('/') + BANNER_FEED_PATH).build()
            val feed = httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Logger.e("CMS banner feed answered ${response.code}")
                    return@withContext
                }
                response.body?.string()?.let { feedAdapter.fromJson(it) }
            } ?: return@withContext
            bannerCache = feed.bannerFeedContent
                .filter { it.isActive }
                .flatMap { content ->
                    content.banners.onEach {
                        it.parentGuestSegmentation = content.guestSegmentation
                        it.parentLoggedInSegmentation = content.loggedInSegmentation
                    }
                }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    companion object {
        const val BANNER_FEED_PATH = "/banner-feed"
        private val feedAdapter = Moshi.Builder().build().adapter(BannerFeed::class.java)
    }
}
