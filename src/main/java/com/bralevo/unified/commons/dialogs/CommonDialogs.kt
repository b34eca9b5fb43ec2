/*
 * Declares the one service screens call to show, detect and hide the app's dialogs, popups and
 * snackbars instead of building fragments themselves. Because it extends FSB2Dialogs, an
 * implementation also has to show the free spin bonus confirmation. Most calls take the
 * FragmentActivity or FragmentManager to act on, and hideDialog and isDialogShown can only find a
 * dialog by its tag. Suspend members can only be called from a coroutine, which waits until they
 * return.
 */
package com.bralevo.unified.commons.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.ums.message.data.AgeVerificationStatus
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Entry point for showing, detecting and hiding the app's dialogs. Tags passed in are the fragment
 * keys from AlertDialogConstants; the same tag must be used later to hide or detect that dialog.
 * (Kotlin form of CommonDialogs.java: its callers are Kotlin and call the suspending members and
 * named parameters.)
 */
interface CommonDialogs : FSB2Dialogs {

    /**
     * Each Builder setter returns a Builder, so the calls chain in any order before show.
     */
    fun builder(): Builder

    interface Builder {
        fun extras(extras: Bundle?): Builder

        fun html(html: Boolean): Builder

        fun message(message: String?): Builder

        fun requestId(requestId: Int): Builder

        /**
         * show is the only Builder call that returns Unit, so it has to end the chain.
         */
        fun show(activity: FragmentActivity)

        fun tag(tag: String?): Builder
    }

    /**
     * These callbacks reach the caller through the engagementDialogListener argument of
     * showPopupMessage.
     */
    interface EngagementDialogListener {
        fun onViewCreated()

        fun onClose(name: String)

        fun onActivityChange(name: String)
    }

    interface TimeLimitDialogListener {
        fun extend(interval: Int)

        fun goToLobby()
    }

    fun closePopupMessage(activity: FragmentActivity, name: String): Boolean

    fun interruptProgressDialog()

    fun onLobbyResume(activity: FragmentActivity)

    fun showBonusMessageAcceptableDialog(activity: FragmentActivity, title: String, message: String, extra: Bundle)

    fun showLimitsMessageAcceptableDialog(activity: FragmentActivity, title: String, message: String, extra: Bundle)

    fun hideGeoComplySnackbar()

    fun showLastLoginDialog(fragmentManager: FragmentManager, lastLogin: String, lastTime: String)

    fun showTermsAndConditionsDialog(tag: String?, fragmentManager: FragmentManager, requestId: Int)

    /**
     * The three flags share a type and are easily swapped, so Kotlin callers can name them to keep
     * their order clear.
     */
    fun showSlovakianRegulationPopup(
        fragmentManager: FragmentManager,
        popup1Displayed: Boolean,
        popup2Displayed: Boolean,
        popup3Displayed: Boolean
    )

    fun showToasterMessageDialog(activity: FragmentActivity, messages: List<String>)

    fun showUserPolicyDialog(activity: FragmentActivity)

    fun showGeoComplyDialog(url: String, fragmentManager: FragmentManager)

    fun showGameLaunchExitDialog(activity: FragmentActivity)

    fun showGamesNotAvailableMessage(activity: FragmentActivity, messages: List<String>)

    fun showGDPR(activity: FragmentActivity)

    fun showPasMessageDialog(fragmentManager: FragmentManager, message: String)

    fun showPhoneVerificationError(activity: FragmentActivity, message: String)

    fun hidePhoneVerificationProcess(activity: FragmentActivity)

    /** The phone verification message, on [fragmentManager]. */
    fun showPhoneVerificationDialog(fragmentManager: FragmentManager)

    fun showRateMyAppDialog(fragmentManager: FragmentManager)

    fun showValidationByCaptchaDialog(fragmentManager: FragmentManager)

    fun showValidationBy2FATokenDialog(fragmentManager: FragmentManager, gameId: String)

    fun showCannotFindClubDialog(fragmentManager: FragmentManager)

    fun showClubSelectorDialog(fragmentManager: FragmentManager, anchorView: View)

    fun isDialogShown(activity: FragmentActivity, tag: String): Boolean

    fun showConfirmAgeDialog(activity: FragmentActivity)

    fun showAgeVerificationDialog(activity: FragmentActivity)

    fun showUserVerificationDialog(activity: FragmentActivity)

    fun showRateAppDialog(activity: FragmentActivity)

    /** url and listener may both be null, unlike most parameters here. */
    fun showAfterLoginWebDialog(url: String?, fragmentManager: FragmentManager, mContext: Context, listener: (() -> Unit)?)

    fun showAfterLoginMessage(fragmentManager: FragmentManager)

    /**
     * A suspend call, so the calling coroutine pauses here until this returns.
     */
    suspend fun showDepositAcknowledgmentMessage(activity: FragmentActivity, message: String)

    fun showFitToPlay(fragmentManager: FragmentManager, id: Int)

    /**
     * gameHeight and gameWidth may be null. finishCallback is the only non-null function parameter
     * among these methods.
     */
    fun showXeniaGamesDialog(
        fragmentManager: FragmentManager,
        gameUrl: String,
        gameHeight: Int?,
        gameWidth: Int?,
        finishCallback: () -> Unit
    )

    fun showBrowserGameDialog(fragmentManager: FragmentManager, id: Int)

    /**
     * tag may be null here, but hideDialog and isDialogShown need a non-null tag, so a dialog
     * shown without one cannot be found by them.
     */
    fun showMessageDialog(activity: FragmentActivity, tag: String?, requestId: Int, message: String, buttonText: Bundle?)

    /**
     * This overload adds isCancelable, which the other overload does not take.
     */
    fun showMessageDialog(
        activity: FragmentActivity,
        tag: String?,
        requestId: Int,
        message: String,
        buttonText: Bundle?,
        isCancelable: Boolean
    )

    fun showEnablePermissionsDialog(
        activity: FragmentActivity,
        tag: String?,
        requestCode: Int,
        description: String,
        buttonText: String
    )

    /**
     * exception is any Throwable, so it can be one of the DownloadGameException subclasses.
     */
    fun showGameDownloadErrorDialog(activity: FragmentActivity, exception: Throwable)

    fun showPopupMessage(
        activity: FragmentActivity,
        message: String,
        url1: String,
        engagementDialogListener: EngagementDialogListener
    )

    /**
     * The two overloads let a caller pass either the activity or a FragmentManager it already
     * holds.
     */
    fun hideDialog(activity: FragmentActivity, tag: String)

    fun hideDialog(fragmentManager: FragmentManager, tag: String)

    /**
     * As with hideDialog, one overload takes the activity and the other a FragmentManager.
     */
    fun showKRisePendingDialog(activity: FragmentActivity)

    fun showKRisePendingDialog(fragmentManager: FragmentManager)

    /**
     * activity is nullable here, unlike every other FragmentActivity parameter in this interface.
     */
    fun showGeoComplySnackbar(activity: FragmentActivity?, closeOnClick: Boolean)

    fun hideConnectionSnackbar()

    fun showConnectionSnackbar(activity: FragmentActivity, id: Int)

    fun closeToasterMessageDialog(activity: FragmentActivity)

    fun showGameExitDialog(activity: FragmentActivity, tag: String)

    /** isUserAuthenticatedFlow may be null. */
    suspend fun showAgeVerificationStatusDialog(
        fragmentManager: FragmentManager,
        ageVerificationStatus: AgeVerificationStatus,
        isUserAuthenticatedFlow: MutableSharedFlow<Boolean>?
    )

    fun showBingoLobbyNextGenExitDialog(activity: FragmentActivity, message: String)

    /**
     * A suspend call, like showDepositAcknowledgmentMessage, so it can only be called from a
     * coroutine.
     */
    suspend fun showMarketingPreferenceDialog(fragmentManager: FragmentManager)

    /** Resumes with a Boolean rather than Unit. */
    suspend fun showPhoneVerificationProcess(activity: FragmentActivity): Boolean

    /**
     * type may be null, while url must be given.
     */
    fun showQualtricsDialog(fragmentManager: FragmentManager, url: String, type: String?)

    /** fragmentScope may be null. */
    suspend fun showScopeDialogIfRequired(activity: FragmentActivity, fragmentScope: FragmentScope?)
}
