/*
 * Offers a web-page dialog after login when the licensee setting allows it and the last recorded
 * show time is outdated. The login state is never checked. showDialog fetches the popup URL on the
 * IO dispatcher, then asks CommonDialogs to show it. The dialog's listener calls exit. On success,
 * the current time is written to AppPreferences, and the next outdated check reads that value. Any
 * exception, including cancellation, skips that write and calls exit, so the popup stays eligible
 * next time.
 */
package com.bralevo.unified.login.loginpopups

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.bralevo.game.GameManagementImpl
import com.bralevo.middle.data.Repository
import com.bralevo.middle.geturls.GetUrls
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.utils.AppPreferences
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AfterLoginWebPopup(
    override val priority: Int,
    val commonDialogs: CommonDialogs,
    private val repository: Repository,
    private val getUrls: GetUrls,
    private val context: Context,
    private val exit: () -> Unit,
) : ILoginPopup {
    /**
     * Preferences hold afterLoginPopupLastShowTime, which is both the read side of the outdated
     * check and the write side after a successful show.
     */
    private val preferences = AppPreferences.instance(context)
    override var showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

    override val dialogId: Int
        get() = 71

    override fun subscribe() {

    }

    override fun unSubscribe() {

    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, "AFTER_LOGIN_WEB_DIALOG_TAG")
    }

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
        // Only a day difference above 0 counts as outdated, so a result of 0 suppresses the popup.
        val outdated = GameManagementImpl.getTimeDiffDays(
            lastLoginPopupTime = preferences.afterLoginPopupLastShowTime,
            currentTime = System.currentTimeMillis()
        ) > 0

        with(repository) {
            if (configs.licenseeSettings.showAfterLoginPopup && outdated)
                return Pair(this@AfterLoginWebPopup, DialogData.AfterLoginWebDialog)
        }
        return null
    }

    override fun showDialog(
        fragmentManager: FragmentManager,
        dialogData: DialogData
    ) {
        // Adding a fresh Job means the URL fetch inside withContext runs under that Job, not as a
        // child of the launched coroutine's job.
        val dispatcher = Dispatchers.IO + Job()
        getIoScopeNonCancelable().launch(EmptyCoroutineContext) {
            try {
                val urlString =
                    withContext(dispatcher) {
                        getUrls.getUrl(
                            UrlType.AFTER_LOGIN_POPUP
                        )
                    }
                // This call waits until getUrl has returned a URL.
                commonDialogs.showAfterLoginWebDialog(
                    url = urlString,
                    fragmentManager = fragmentManager,
                    mContext = context,
                    listener = { exit() }
                )
                // This line is reached only if both the URL fetch and the show call returned
                // without throwing.
                preferences.afterLoginPopupLastShowTime = System.currentTimeMillis()
            } catch (throwable: Throwable) {
                // Only cancellation is logged here. Other throwables reach exit without any log
                // entry.
                if (throwable is CancellationException) {
                    Log.d(
                        "AfterLoginWebPopup",
                        "Cancellation of " + Thread.currentThread().stackTrace[2],
                        throwable
                    )
                }
                // Any failure, including cancellation, ends in the exit callback
                exit()
            }
        }
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {

    }
}
