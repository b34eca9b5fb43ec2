/*
 * Keeps the Qualtrics survey providers built from licensee SDK config and answers survey URL
 * requests with the first one that passes the content filter. init must run first; until then the
 * list is empty and every request returns null.
 */
package com.bralevo.middle.qualtrics

import android.app.Application
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.playertags.PlayerTagsHelper
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.async

internal class SurveyImpl(
    val context: Application,
    val middleLayer: MiddleLayer,
) : Survey {

    companion object {
        private const val QUALTRICS = "Qualtrics"
    }

    private val uiScope = getNewUiScope()
    private val sdkList: MutableList<QualtricsInterface> = mutableListOf()

    /**
     * An SDK is kept only when contentFilter.filterItem returns non-null for its sdkInfo.
     */
    private fun getFilteredSdkList(): List<QualtricsInterface> =
        sdkList.filter { sdk -> middleLayer.contentFilter.filterItem(sdk.sdkInfo) != null }

    /**
     * Runs on the UI scope and awaits the result; user state and player tags from the repository
     * feed the gates in QualtricsSdk.
     */
    override suspend fun getQualtricsSurveyUrl(): String? = uiScope.async {
        val surveySdk = getFilteredSdkList().firstNotNullOfOrNull { it as? QualtricsSdk }
            ?: return@async null

        val currentUserState = middleLayer.userService.getUserState()

        val userInfo = middleLayer.repository.userInfo

        val userPlayerTags = userInfo.playerTags?.tags

        return@async surveySdk.getSurveyUrl(currentUserState, userPlayerTags)
    }.await()

    /**
     * Adds one QualtricsSdk per config entry named Qualtrics; a second call adds duplicates, and
     * only the first match is used.
     */
    override fun init() {
        middleLayer.repository.requireLicenseeSdkConfig().values
            .filter { it.name == QUALTRICS }
            .map { QualtricsSdk(context, it, middleLayer.playerTagsHelper) }
            .forEach{
                sdkList.add(it)
            }
    }

}
