/*
 * Offers a phone verification step once the user is logged in, and closes it when the verification
 * ends. obtainPopupFromLoginEvent accepts only LoggedIn events, and only while the helper reports
 * it is enabled. showDialog runs the helper's player-info processing on the IO dispatcher from a
 * UI-scope coroutine, then calls exit. hideDialog interrupts the helper and cancels that
 * coroutine.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.phoneverification.PhoneVerificationHelper
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.utils.coroutines.getNewUiScope
import com.bralevo.unified.utils.coroutines.cancelSafely
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneVerificationPopup(
        override val priority: Int,
        val repository: Repository,
        private val phoneVerificationHelper: PhoneVerificationHelper,
        val exit: () -> Unit
) : ILoginPopup {

  override val dialogId: Int = 65
  /**
   * No flow of its own, so within this class the popup is produced only through
   * obtainPopupFromLoginEvent.
   */
  override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

  private val uiScope = getNewUiScope()
  /**
   * Holds only the latest job; each showDialog call overwrites it.
   */
  private var jobDialog: Job? = null

  override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
    // Example: with the helper enabled and the state LoggedIn, this returns the pair; any other
    // state, or a disabled helper, gives null.
    return if (phoneVerificationHelper.isEnabled() && loginEvent.loginState == LoginState.LoggedIn) {
      Pair(this, DialogData.PhoneVerificationDialog)
    } else {
      null
    }
  }

  override fun hideDialog(fragmentManager: FragmentManager) {
    // The helper is interrupted before the coroutine started by showDialog is cancelled.
    phoneVerificationHelper.interruptVerificationDialog()
    jobDialog.cancelSafely()
  }

  override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
    val context = Dispatchers.IO + SupervisorJob()
    jobDialog = uiScope.launch {
      // The popup is closed whether the verification finishes or fails
      try {
        withContext(context) {
          // A null playerInfoData throws here, and the catch below still calls exit.
          phoneVerificationHelper.processPlayerInfo(repository.userInfo.playerInfoData!!)
        }
        exit.invoke()
      } catch (e: Throwable) {
        if (e is CancellationException) {
          CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
        }
        exit.invoke()
      }
    }
  }

  override fun onButtonClick(buttonId: Int, data: Bundle?) {
  }

  override fun subscribe() {
  }

  override fun unSubscribe() {
  }
}
