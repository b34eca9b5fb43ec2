package com.bralevo.middle.frontend.multidomain

import android.content.Context
import com.bralevo.middle.analytics.Analytics
import com.bralevo.middle.data.Repository
import com.bralevo.middle.language.CasinoLanguageManager
import com.bralevo.unified.config.utils.MultiDomain

/**
 * The lobby's domain handling. The configs of this build name no alternative domains, so the app
 * runs on the one domain its URLs already carry: URLs and url ids pass unchanged and there is
 * nothing to initialize or update.
 */
@Suppress("UnusedPrivateMember")
class MultiDomainImpl(
    private val context: Context,
    private val repository: Repository,
    private val analytics: Analytics,
    private val languageManager: CasinoLanguageManager,
) : MultiDomain {

    override fun convertUrlIdToMultiDomain(urlId: String): String = urlId

    override fun processUrl(url: String): String = url

    override suspend fun updateDomains() = Unit

    override suspend fun checkInitializationByCdn() = Unit

    override suspend fun checkInitializationByOgw() = Unit

    override suspend fun initializeByCdn() = Unit

    override suspend fun initializeByOgw() = Unit

    override fun enabled(): Boolean = false
}
