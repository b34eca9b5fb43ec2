/*
 * Decides after a login whether to offer the marketing-preference dialog, and then shows it.
 * obtainPopupFromLoginEvent returns this popup paired with DialogData.MarketingPreferenceMessage
 * only when the licensee setting is enabled, the user is logged in, and shouldShowPopup agrees.
 * shouldShowPopup compares server time with the configured start and checks the user's tags.
 * showDialog then runs the dialog call from uiScope and calls exit once it finishes or fails, or
 * calls exit at once for any other dialog data.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.ums.UmsService
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.model.MarketingPreference
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MarketingPreferencePopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val repository: Repository,
    private val umsService: UmsService,
    private val exit: () -> Unit
) : ILoginPopup {

    override var showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

    override val dialogId = 122

    private val uiScope: CoroutineScope = getNewUiScope()

    /**
     * Read from the repository's config on every access, so a config change applies to the next
     * check.
     */
    val marketingPreference: MarketingPreference
        get() = repository.configs.licenseeSettings.marketingPreference

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, "MARKETING_PREFERENCE_DIALOG_TAG")
    }

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // The && chain stops early, so the possibly blocking shouldShowPopup runs only when the
        // setting is enabled and the user is logged in.
        return if (with(marketingPreference) {
                enabled && loginEvent.loginState == LoginState.LoggedIn && shouldShowPopup()
            }
        ) {
            Pair(this, DialogData.MarketingPreferenceMessage)
        } else {
            null
        }
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {}

    fun shouldShowPopup(): Boolean {
        val cachedTimestamp = umsService.serverTimeOffsetValue.serverTimestamp
        // Fall back to a blocking server request when no offset has been cached yet
        val serverTimestamp = if (cachedTimestamp == 0L) {
            // runBlocking holds the calling thread until the server answers.
            runBlocking { umsService.getServerTimeOffset().serverTimestamp }
        } else {
            cachedTimestamp
        }
        // The start is inclusive: with a server time of 1000 and a start of 1000, the start counts
        // as reached.
        val reachedStart = serverTimestamp >= marketingPreference.startFromTimestamp
        // The popup is offered only to users without the configured tag, once the start time has
        // passed.
        return !userHasMarketingTag() && reachedStart
    }

    override fun showDialog(
        fragmentManager: FragmentManager,
        dialogData: DialogData
    ) {
        if (dialogData is DialogData.MarketingPreferenceMessage) {
            val context: CoroutineContext = SupervisorJob() + Dispatchers.IO
            uiScope.launch(EmptyCoroutineContext) {
                try {
                    withContext(context) {
                        // The dialog call runs on the IO dispatcher, and exit waits until it
                        // returns.
                        commonDialogs.showMarketingPreferenceDialog(fragmentManager)
                    }
                    exit()
                } catch (e: Throwable) {
                    if (e is CancellationException) {
                        CancellationException(
                            "Cancellation of " + Thread.currentThread().stackTrace[2].className,
                            e
                        )
                    }
                    // Any throwable, including cancellation, still ends with exit, so the caller
                    // is told the popup has finished.
                    exit()
                }
            }
        } else {
            exit()
        }
    }

    override fun subscribe() {}

    override fun unSubscribe() {
        uiScope.cancelChildren()
    }

    fun userHasMarketingTag(): Boolean {
        // Missing playerTags or tags count as no tag, and names match case-insensitively, so "VIP"
        // matches "vip".
        return repository.userInfo.playerTags?.tags?.any { tag ->
            tag.name.equals(marketingPreference.tag, ignoreCase = true)
        } ?: false
    }
}
