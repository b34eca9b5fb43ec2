/*
 * Offers a survey dialog after login. showDialog looks up the survey URL from a coroutine on its
 * UI scope, then either opens the dialog under a fixed tag or calls exit when there is no URL.
 * hideDialog closes the dialog by that same tag.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.qualtrics.Survey
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.utils.coroutines.getNewUiScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class QualtricsDialogPopup(
    override val priority: Int,
    val commonDialogs: CommonDialogs,
    private val surveyImpl: Survey,
    private val exit: () -> Unit
) : ILoginPopup {

  override val dialogId: Int = 72
  override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

  /* Scope for coroutine jobs */
  private val uiScope = getNewUiScope()

  override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? {
    // Only the LoggedIn state yields the pair; every other state yields null.
    return if (loginEvent.loginState == LoginState.LoggedIn) {
      Pair(this, DialogData.QualtricsDialog)
    } else {
      null
    }
  }

  override fun hideDialog(fragmentManager: FragmentManager) {
    // The tag must match the one passed to showQualtricsDialog, or this will not find the dialog.
    commonDialogs.hideDialog(fragmentManager, "QUALTRICS_DIALOG_TAG")
  }

  override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
    // Any other kind of DialogData ends the popup at once, without a URL lookup.
    if (dialogData !is DialogData.QualtricsDialog) {
      exit.invoke()
    } else {
      // The launched job is not kept, so hideDialog cannot cancel a lookup still in progress.
      uiScope.launch {
        val url = surveyImpl.getQualtricsSurveyUrl()

        // A null URL means there is no survey to show, so the popup exits instead.
        if (url != null)
          commonDialogs.showQualtricsDialog(fragmentManager, url, "QUALTRICS_DIALOG_TAG")
        else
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
