/*
 * Turns each message on the UMS last-login flow into a queue entry raised through showPopupEvent.
 * subscribe collects in an IO scope. A non-empty lastLoginDate is parsed with the licensee's
 * response pattern and zone, then formatted with the device's date and time formats into a
 * LastLoginMessage. An empty or missing date raises nothing. An exception thrown in the step, such
 * as a parse error, reaches catch, is logged and ends the collection until subscribe runs again.
 * unSubscribe cancels the scope's children.
 */
package com.bralevo.unified.login.loginpopups

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.ums.UmsService
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelChildren
import com.bralevo.unified.utils.coroutines.newIoScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows the player's previous login time, which the UMS sends at login, in the device's date and
 * time formats. The time is read in the licensee's response format and time zone.
 */
class LastLoginPopup(
    override val priority: Int,
    private val commonDialogs: CommonDialogs,
    private val umsService: UmsService,
    private val repository: Repository,
    private val context: Context
) : ILoginPopup {

    override val dialogId: Int = AlertDialogConstants.ALERT_ID_LAST_LOGIN_DIALOG
    override val showPopupEvent = MutableSharedFlow<Pair<ILoginPopup, DialogData>>()
    override var scope: CoroutineScope = newIoScope

    override fun subscribe() {
        umsService.lastLoginFlow
            .onEach { info ->
                val lastLogin = info.lastLoginDate
                if (!lastLogin.isNullOrEmpty()) {
                    val config = repository.configs.licenseeSettings.lastLogin
                    // Locale.US makes month and day names in the pattern read the same whatever
                    // the device language.
                    val date = SimpleDateFormat(config.responseTimeFormat, Locale.US)
                        .apply { timeZone = TimeZone.getTimeZone(config.responseTimeZone) }
                        .parse(lastLogin)
                    // Only a parsed date raises an entry; a null result shows nothing.
                    if (date != null) {
                        // The device formatters render the instant in the device's default zone,
                        // so the shown time is local, not in the response zone.
                        showPopupEvent.emit(Pair(this, DialogData.LastLoginMessage(
                            DateFormat.getDateFormat(context).format(date),
                            DateFormat.getTimeFormat(context).format(date))))
                    }
                }
            }
            .catch { Logger.e(it) }
            .launchIn(scope)
    }

    override fun unSubscribe() {
        scope.cancelChildren()
    }

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        // Other payloads are ignored; the dialog is found again by LAST_LOGIN_DIALOG_TAG when
        // hiding.
        if (dialogData is DialogData.LastLoginMessage) {
            commonDialogs.showLastLoginDialog(fragmentManager, dialogData.date, dialogData.time)
        }
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        commonDialogs.hideDialog(fragmentManager, AlertDialogConstants.LAST_LOGIN_DIALOG_TAG)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {}
}
