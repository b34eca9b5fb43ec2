/*
 * Decides whether an NPS survey is due from two player tags, a display count and the last showing
 * time, and if so asks the Qualtrics intercept for a survey URL. Construction starts the Qualtrics
 * project. getSurveyUrl reads the tags, applies the count and time gates, and sets user
 * properties. It then suspends in getUrl until the intercept callback answers, and writes the next
 * count back as a tag.
 */
package com.bralevo.middle.qualtrics

import android.content.Context
import com.bralevo.core.client.ums.info.PlayerTagData
import com.bralevo.middle.features.playertags.PlayerTagsHelper
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.unified.commons.model.UserState
import com.qualtrics.digital.IQualtricsCallback
import com.qualtrics.digital.Qualtrics
import com.qualtrics.digital.QualtricsLogLevel
import com.qualtrics.digital.TargetingResult
import java.text.ParseException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class QualtricsSdk(
    val context: Context,
    override val sdkInfo: SdkInfo,
    private val playerTagsHelper: PlayerTagsHelper
) : QualtricsInterface {

    companion object {
        private const val TAG = "QualtricsSdk"

        private const val NPS_JOURNEY_TAG = "NPS/NPS_Journey"
        private const val NPS_COUNT_TAG = "NPS/NPS_Count"

        private const val NPS_FIRST_APPEARANCE = "1"

        private const val NPS_EMBEDDED_USER_NAME = "username"
        private const val NPS_EMBEDDED_USER_ID = "userId"
    }

    init {
        Qualtrics.instance().initializeProject(
            sdkInfo.brandName,
            sdkInfo.id,
            context
        ) { _ ->
        }
    }

    /**
     * Returns null when either gate fails, when userState is null, or when the intercept does not
     * pass; user id and name are set before evaluation so the survey receives them.
     */
    override suspend fun getSurveyUrl(
        userState: UserState?,
        playerTags: List<PlayerTagData>?
    ): String? {
        val count = playerTags
            ?.find { it.name == NPS_COUNT_TAG }
            ?.value
            ?.toInt()

        val timestamp = playerTags?.firstOrNull { it.name == NPS_JOURNEY_TAG }?.value
        val timeStamp = dateToTimestamp(timestamp)

        //Check display Time&Count
        if (isNeedShowQualtricsDialog(count, timeStamp)) {
            Qualtrics.instance().setLogLevel(QualtricsLogLevel.INFO)

            userState?.let {
                val properties = Qualtrics.instance().properties
                properties.setString(NPS_EMBEDDED_USER_ID, it.userId)
                properties.setString(NPS_EMBEDDED_USER_NAME, it.userName)
                return getUrl(count)
            }
        }
        return null
    }

    /**
     * A null tag, or a value that toDate rejects with ParseException, yields null, and a null
     * timestamp lets the time gate pass.
     */
    private fun dateToTimestamp(timestamp: String?): Long? {
        if (timestamp == null) return null
        return try {
            playerTagsHelper.toDate(timestamp)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Passes when count or timestamp is missing; otherwise only once the elapsed time exceeds the
     * period for that count, e.g. count 2 last shown 50 hours ago passes the 48-hour period.
     */
    private fun isNeedShowByTime(count: Int?, timestamp: Long?): Boolean {
        return count == null
                || timestamp == null
                || (System.currentTimeMillis() - timestamp) > getTimePeriod(count)
    }

    /**
     * Count 3 must wait more than 3 days; every other count waits 2 days.
     */
    private fun getTimePeriod(count: Int): Long = if (count == 3) {
        259200000L //3days
    } else {
        172800000L //2days
    }

    /**
     * Blocks once the count reaches 4; a missing count is treated as never shown, so with counts
     * written by getUrl the survey stops after the fourth showing.
     */
    private fun isNeedShowByCount(count: Int?): Boolean = !(count != null && count >= 4)

    private fun isNeedShowQualtricsDialog(count: Int?, timeStamp: Long?): Boolean {
        return isNeedShowByCount(count) &&  isNeedShowByTime(count, timeStamp)
    }


    /**
     * Turns the callback into a suspend call that resumes once, with the survey URL on a pass or
     * null otherwise. A pass records impression and click and sends the next count tag: "1" when
     * there was no count, else count plus one, e.g. 2 becomes "3".
     */
    private suspend fun getUrl(count: Int?): String? = suspendCancellableCoroutine {
        Qualtrics.instance().evaluateIntercept(sdkInfo.interceptId, object : IQualtricsCallback {
            override fun run(targetingResult: TargetingResult) {
                if (targetingResult.passed()) {
                    targetingResult.recordImpression()
                    targetingResult.recordClick()
                    if (count == null) {
                        playerTagsHelper.sendQualtricsTags(NPS_FIRST_APPEARANCE)
                    } else {
                        playerTagsHelper.sendQualtricsTags(count.plus(1).toString())
                    }
                    it.resume(targetingResult.surveyUrl)

                } else {
                    // Intercept not passed: no survey to show
                    it.resume(null)
                }
            }
        })
    }
}
