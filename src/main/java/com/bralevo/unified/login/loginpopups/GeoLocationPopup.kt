/*
 * Adds a location check to the after-login queue for a LoggedIn event, when the helper reports
 * that the check on login is enabled; the popup shows no dialog of its own. When the queue reaches
 * it, showDialog registers a completion listener and starts the check; that listener calls exit,
 * which moves the queue on. hideDialog only drops the listener, so a check that completes after
 * hiding no longer calls exit.
 */
package com.bralevo.unified.login.loginpopups

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.data.Repository
import com.bralevo.middle.features.geolocation.GeolocationHelper
import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import kotlinx.coroutines.flow.Flow

/** Runs the location check after login when the licensee asks for it; the queue moves on once it completes. */
class GeoLocationPopup(
    override val priority: Int,
    val repository: Repository,
    private val geoLocationHelper: GeolocationHelper,
    val exit: () -> Unit
) : ILoginPopup {

    override val dialogId: Int = AlertDialogConstants.ALERT_ID_GEO_COMPLY
    /**
     * Null: entries come only from obtainPopupFromLoginEvent, since the popup raises none of its
     * own.
     */
    override val showPopupEvent: Flow<Pair<ILoginPopup, DialogData>>? = null

    override fun obtainPopupFromLoginEvent(loginEvent: LoginEvent): Pair<ILoginPopup, DialogData>? =
        if (loginEvent.loginState == LoginState.LoggedIn && geoLocationHelper.isGeolocationOnLoginEnabled()) {
            Pair(this, DialogData.GeoLocationCheck)
        } else null

    override fun showDialog(fragmentManager: FragmentManager, dialogData: DialogData) {
        geoLocationHelper.setGeoComplyCompleteListener {
            // The listener removes itself before exit, so a later completion no longer reaches
            // exit.
            geoLocationHelper.setGeoComplyCompleteListener(null)
            exit()
        }
        geoLocationHelper.checkGeolocation()
    }

    override fun hideDialog(fragmentManager: FragmentManager) {
        geoLocationHelper.setGeoComplyCompleteListener(null)
    }

    override fun onButtonClick(buttonId: Int, bundle: Bundle?) {}

    override fun subscribe() {}

    override fun unSubscribe() {}
}
