/*
 * Builds and shows every lobby dialog from one place: most methods feed the private alert helpers
 * into an Alert builder with a request id, localized text, buttons and a fragment tag, then show
 * it on the given FragmentManager. The tag is what later lookups use to find a dialog: duplicate
 * guards, hideDialog, isDialogShown and closePopupMessage all ask the FragmentManager for a
 * fragment by tag. Two snackbars and one progress dialog are held in fields, so a later call can
 * dismiss what an earlier one showed. A few suspend methods wrap a dialog in suspendCoroutine and
 * resume from the callback handed to show.
 */
package com.bralevo.unified.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.features.toastermessage.json.DialogInfo
import com.bralevo.middle.ums.message.data.AgeVerificationStatus
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.dialogs.CommonDialogs
import com.bralevo.unified.commons.dialogs.FSB2Dialogs
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.clubselector.ClubSelectorDialog
import com.bralevo.unified.dialogs.clubselector.ClubSelectorDialogInterface
import com.bralevo.unified.dialogs.fsb2.dialog.confirmation.FSB2ConfirmationDialog
import com.bralevo.unified.dialogs.fsb2.dialog.confirmation.FSB2PostConfirmationDialog
import com.bralevo.unified.dialogs.fsb2.dialog.discovery.FSB2DiscoveryDialog
import com.bralevo.unified.dialogs.fsb2.selection.FSB2GameSelectionDialog
import com.bralevo.unified.dialogs.marketpreference.MarketingPreferenceDialog
import com.bralevo.unified.dialogs.popupmessages.EngagementDialogFragment
import com.bralevo.unified.dialogs.scope.ScopeDialogFragment
import com.bralevo.unified.dialogs.slovakia.SlovakianRegulationDialog
import com.bralevo.unified.dialogs.validationBy2FAToken.ValidationBy2FATokenDialog
import com.bralevo.unified.dialogs.xeniagames.XeniaGamesDialog
import com.bralevo.unified.game.download.GameDownloadErrorHelper
import com.bralevo.unified.utils.Logger
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The lobby's dialogs. Most are alerts ([Alert]) shown under the tag the caller or
 * AlertDialogConstants names; their answers reach the screen's AlertButtonListener by request id.
 * The snackbars (connection, location check) are kept here, so they can be hidden from anywhere.
 */
class CommonDialogsImpl : CommonDialogs {

    /**
     * At most one of each is kept: each show method dismisses the previous snackbar before storing
     * the new one, and each hide method dismisses it and sets the field back to null.
     */
    private var connectionSnackbar: Snackbar? = null
    private var geoComplySnackbar: Snackbar? = null
    /**
     * Set only by showPhoneVerificationProcess and cleared only by interruptProgressDialog.
     */
    private var progressDialog: DialogFragment? = null

    /** The plain message alert: message (or an HTML page), request id, extras and tag. */
    inner class BuilderImpl : CommonDialogs.Builder {
        var message: String? = null
        var requestId: Int = Alert.NONE_REQUEST_ID
        var isHtml: Boolean = false
        var extras: Bundle? = null
        /**
         * A null tag is passed to show unchanged.
         */
        var tag: String? = null

        override fun extras(extras: Bundle?) = apply { this.extras = extras }

        override fun html(html: Boolean) = apply { isHtml = html }

        override fun message(message: String?) = apply { this.message = message }

        override fun requestId(requestId: Int) = apply { this.requestId = requestId }

        override fun tag(tag: String?) = apply { this.tag = tag }

        override fun show(activity: FragmentActivity) {
            val builder = Alert.builder().requestId(requestId).extras(extras)
            // Exactly one of the two is used: rawHtml when html(true) was called, the plain
            // message otherwise.
            if (isHtml) builder.rawHtml(message) else builder.message(message)
            builder.show(activity.supportFragmentManager, tag)
        }
    }

    override fun builder(): CommonDialogs.Builder = BuilderImpl()

    /**
     * The shared start of most alerts here: the request id comes first, so the listener can tell
     * the answer apart, and the title is passed on even when it is null.
     */
    private fun alert(requestId: Int, message: String?, title: String? = null) =
        Alert.builder().requestId(requestId).title(title).message(message)

    /**
     * Adds Accept and Decline buttons to the alert; each carries its own button id, so the
     * listener can tell the two answers apart under the one request id.
     */
    private fun acceptableAlert(requestId: Int, message: String, extra: Bundle) =
        alert(requestId, message)
            .positiveButton(I18N["LOBBY_POPUP_ACCEPT"]).positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
            .negativeButton(I18N["LOBBY_POPUP_DECLINE"]).negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID)
            .extras(extra)

    /**
     * A fragment found under name that is not an EngagementDialogFragment is left open, and the
     * method returns false, as it does when no fragment carries that name.
     */
    override fun closePopupMessage(activity: FragmentActivity, name: String): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(name) as? EngagementDialogFragment
            ?: return false
        fragment.dismissAllowingStateLoss()
        return true
    }

    override fun interruptProgressDialog() {
        // dismissAllowingStateLoss does not throw when the activity has already saved its state.
        progressDialog?.dismissAllowingStateLoss()
        // Clearing the field makes a second call do nothing.
        progressDialog = null
    }

    /** Brings back the location snackbar that was up when the lobby left the screen. */
    override fun onLobbyResume(activity: FragmentActivity) {
        // Shows the snackbar again only when one is stored and it is not on screen; after
        // hideGeoComplySnackbar the field is null, so nothing comes back.
        geoComplySnackbar?.takeIf { !it.isShown }?.show()
    }

    override fun showBonusMessageAcceptableDialog(activity: FragmentActivity, title: String, message: String, extra: Bundle) {
        // The title argument is used only as the fragment tag; the alert itself gets no title.
        acceptableAlert(AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE, message, extra)
            .show(activity.supportFragmentManager, title)
    }

    override fun showLimitsMessageAcceptableDialog(activity: FragmentActivity, title: String, message: String, extra: Bundle) {
        // As with the bonus dialog, title serves as the tag and the alert is shown without a
        // title.
        acceptableAlert(AlertDialogConstants.ALERT_ID_LIMITS_ACCEPTABLE_MESSAGE, message, extra)
            .show(activity.supportFragmentManager, title)
    }

    override fun hideGeoComplySnackbar() {
        geoComplySnackbar?.dismiss()
        // Clearing the field stops onLobbyResume from showing this snackbar again.
        geoComplySnackbar = null
    }

    override fun showLastLoginDialog(fragmentManager: FragmentManager, lastLogin: String, lastTime: String) {
        // The message is the two values joined by one space, for example "A" and "B" give "A B".
        alert(AlertDialogConstants.ALERT_ID_LAST_LOGIN_DIALOG, "$lastLogin $lastTime", I18N["LOBBY_LAST_LOGIN_TITLE"])
            .show(fragmentManager, AlertDialogConstants.LAST_LOGIN_DIALOG_TAG)
    }

    /**
     * The caller chooses the request id and the tag, which may be null.
     */
    override fun showTermsAndConditionsDialog(tag: String?, fragmentManager: FragmentManager, requestId: Int) {
        alert(requestId, I18N["LOBBY_TERMS_AND_CONDITIONS_MESSAGE"], I18N["LOBBY_TERMS_AND_CONDITIONS_TITLE"])
            .positiveButton(I18N["LOBBY_POPUP_ACCEPT"]).positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
            .negativeButton(I18N["LOBBY_POPUP_DECLINE"]).negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID)
            .show(fragmentManager, tag)
    }

    /** The popup is shown only when one of its three pages is still to be seen. */
    override fun showSlovakianRegulationPopup(
        fragmentManager: FragmentManager,
        popup1Displayed: Boolean,
        popup2Displayed: Boolean,
        popup3Displayed: Boolean
    ) {
        // The popup opens when at least one flag is false and none is already shown under the tag.
        // For example, flags (true, true, false) open it, while (true, true, true) or an existing
        // fragment under SLOVAKIAN_DIALOG_TAG leave it closed.
        if (!(popup1Displayed && popup2Displayed && popup3Displayed) &&
            fragmentManager.findFragmentByTag(SLOVAKIAN_DIALOG_TAG) == null) {
            SlovakianRegulationDialog.getInstance().show(fragmentManager, SLOVAKIAN_DIALOG_TAG)
        }
    }

    /** The toasters (serialized DialogInfo) are shown together, one paragraph each. */
    override fun showToasterMessageDialog(activity: FragmentActivity, messages: List<String>) {
        // Entries that fail to parse or have no message drop out, and the rest are separated by a
        // blank line. For example, three entries with one bad one give "m1<br/><br/>m2". An empty
        // list, or a list where every entry fails, gives "".
        val text = messages.mapNotNull { toasterText(it) }.joinToString("<br/><br/>")
        // Nothing is shown, and an open toaster stays, when no entry has text.
        if (text.isEmpty()) return
        // The previous toaster is closed first, so the new alert takes over the same tag instead
        // of stacking on it.
        hideDialog(activity, AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG)
        alert(AlertDialogConstants.ALERT_ID_TOASTER_MESSAGE_POPUP, text)
            .positiveButton(I18N["LOBBY_POPUP_CLOSE"]).positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
            .show(activity.supportFragmentManager, AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG)
    }

    private fun toasterText(json: String): String? = try {
        // A parse error is caught below and logged, so one bad entry costs only its own paragraph.
        Gson().fromJson(json, DialogInfo::class.java)?.message
    } catch (e: Exception) {
        Logger.e(e)
        null
    }

    override fun showUserPolicyDialog(activity: FragmentActivity) {
        alert(AlertDialogConstants.ALERT_ID_USER_POLICY, I18N["LOBBY_USER_POLICY_MESSAGE"], I18N["LOBBY_USER_POLICY_TITLE"])
            .positiveButton(I18N["LOBBY_POPUP_ACCEPT"]).positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
            .show(activity.supportFragmentManager, AlertDialogConstants.USER_POLICY_DIALOG_TAG)
    }

    /**
     * The url is shown as the alert's message text, not loaded as content the way contentUrl does
     * in the web popups.
     */
    override fun showGeoComplyDialog(url: String, fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_GEO_COMPLY, url)
            .positiveButton(I18N["LOBBY_POPUP_OK"]).positiveButtonId(AlertDialogConstants.BUTTON_OK_ID)
            .show(fragmentManager, GEO_COMPLY_DIALOG_TAG)
    }

    override fun showGameLaunchExitDialog(activity: FragmentActivity) {
        alert(AlertDialogConstants.ALERT_ID_CLOSE_GAME_LAUNCH, I18N["LOBBY_GAME_LAUNCH_EXIT_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(activity.supportFragmentManager, GAME_EXIT_DIALOG_TAG)
    }

    override fun showGamesNotAvailableMessage(activity: FragmentActivity, messages: List<String>) {
        // The unavailable notice comes first, then one line per message. For example, ["X", "Y"]
        // gives notice + "<br/>X<br/>Y"; an empty list leaves the notice with a trailing "<br/>".
        alert(AlertDialogConstants.ALERT_ID_MAIN_SCREEN_MESSAGE,
            I18N["LOBBY_GAME_INFO_GAME_UNAVAILABLE"] + "<br/>" + messages.joinToString("<br/>"))
            .show(activity.supportFragmentManager, GAMES_NOT_AVAILABLE_TAG)
    }

    override fun showGDPR(activity: FragmentActivity) {
        alert(AlertDialogConstants.ALERT_ID_GDPR, I18N["LOBBY_GDPR_MESSAGE"], I18N["LOBBY_GDPR_TITLE"])
            .positiveButton(I18N["LOBBY_POPUP_ACCEPT"]).positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
            .show(activity.supportFragmentManager, GDPR_DIALOG_TAG)
    }

    override fun showPasMessageDialog(fragmentManager: FragmentManager, message: String) {
        alert(AlertDialogConstants.ALERT_ID_PAS_LOGIN_MESSAGE, message)
            .show(fragmentManager, AlertDialogConstants.PAS_MESSAGE_DIALOG_TAG)
    }

    override fun showPhoneVerificationError(activity: FragmentActivity, message: String) {
        alert(AlertDialogConstants.ALERT_ID_PHONE_VERIFICATION_ERROR, message)
            .show(activity.supportFragmentManager, PHONE_VERIFICATION_ERROR_TAG)
    }

    override fun showPhoneVerificationDialog(fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_PHONE_VERIFICATION, I18N["LOBBY_PHONE_VERIFICATION_MESSAGE"])
            .show(fragmentManager, PHONE_VERIFICATION_TAG)
    }

    /**
     * PHONE_VERIFICATION_TAG is shared by showPhoneVerificationDialog and
     * showPhoneVerificationProcess, so this closes whichever of them is up. The progressDialog
     * field is left as it is.
     */
    override fun hidePhoneVerificationProcess(activity: FragmentActivity) {
        hideDialog(activity, PHONE_VERIFICATION_TAG)
    }

    override fun showRateMyAppDialog(fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_RATE_MY_APP, I18N["LOBBY_RATE_MY_APP_MESSAGE"], I18N["LOBBY_RATE_MY_APP_TITLE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(fragmentManager, RATE_MY_APP_TAG)
    }

    override fun showValidationByCaptchaDialog(fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_VALIDATION_BY_CAPTCHA, I18N["LOBBY_VALIDATION_BY_CAPTCHA_MESSAGE"])
            .show(fragmentManager, AlertDialogConstants.VALIDATION_BY_CAPTCHA_DIALOG_TAG)
    }

    /** [gameId] is the server's message that asks for the code (ValidationBy2FATokenPopup hands it on). */
    override fun showValidationBy2FATokenDialog(fragmentManager: FragmentManager, gameId: String) {
        // At most one 2FA dialog exists at a time; a second call while one is open does nothing.
        if (fragmentManager.findFragmentByTag(AlertDialogConstants.VALIDATION_BY_2FA_TOKEN_DIALOG_TAG) != null) return
        // An empty string is handed on as null.
        ValidationBy2FATokenDialog.newInstance(gameId.ifEmpty { null })
            .show(fragmentManager, AlertDialogConstants.VALIDATION_BY_2FA_TOKEN_DIALOG_TAG)
    }

    override fun showCannotFindClubDialog(fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_CANNOT_FIND_CLUB, I18N["LOBBY_CANNOT_FIND_CLUB_MESSAGE"])
            .show(fragmentManager, CANNOT_FIND_CLUB_TAG)
    }

    /** The club list, opened below anchorView on tablets. */
    override fun showClubSelectorDialog(fragmentManager: FragmentManager, anchorView: View) {
        ClubSelectorDialog.newInstance(anchorView)
            .show(fragmentManager, ClubSelectorDialogInterface.CLUB_SELECTION_DIALOG_TAG)
    }

    /**
     * True for any fragment under the tag, dialog or not.
     */
    override fun isDialogShown(activity: FragmentActivity, tag: String): Boolean =
        activity.supportFragmentManager.findFragmentByTag(tag) != null

    override fun showConfirmAgeDialog(activity: FragmentActivity) {
        alert(AlertDialogConstants.ALERT_ID_CONFIRM_AGE, I18N["LOBBY_CONFIRM_AGE_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(activity.supportFragmentManager, CONFIRM_AGE_TAG)
    }

    override fun showAgeVerificationDialog(activity: FragmentActivity) {
        // Both age and user verification use ALERT_ID_AGE_VERIFICATION, so a listener keyed on the
        // request id gets both under one id; only the tags differ.
        alert(AlertDialogConstants.ALERT_ID_AGE_VERIFICATION, I18N["LOBBY_AGE_VERIFICATION_MESSAGE"])
            .show(activity.supportFragmentManager, AlertDialogConstants.AGE_VERIFICATION_DIALOG_TAG)
    }

    override fun showUserVerificationDialog(activity: FragmentActivity) {
        alert(AlertDialogConstants.ALERT_ID_AGE_VERIFICATION, I18N["LOBBY_USER_VERIFICATION_MESSAGE"])
            .show(activity.supportFragmentManager, AlertDialogConstants.USER_VERIFICATION_DIALOG_TAG)
    }

    override fun showRateAppDialog(activity: FragmentActivity) {
        // Same alert as showRateMyAppDialog, on the activity's fragment manager.
        showRateMyAppDialog(activity.supportFragmentManager)
    }

    override fun showAfterLoginWebDialog(url: String?, fragmentManager: FragmentManager, mContext: Context, listener: (() -> Unit)?) {
        // contentUrl replaces the message as the body. The optional listener is passed to show
        // with the tag, unlike the helpers, which pass none.
        Alert.builder().requestId(AlertDialogConstants.ALERT_ID_AFTER_LOGIN_WEB_POPUP).contentUrl(url)
            .positiveButton(I18N["LOBBY_POPUP_CLOSE"]).positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
            .show(fragmentManager, AlertDialogConstants.AFTER_LOGIN_WEB_DIALOG_TAG, listener)
    }

    override fun showAfterLoginMessage(fragmentManager: FragmentManager) {
        alert(AlertDialogConstants.ALERT_ID_AFTER_LOGIN_POPUP, I18N["LOBBY_AFTER_LOGIN_POPUP_MESSAGE"])
            .show(fragmentManager, AlertDialogConstants.AFTER_LOGIN_DIALOG_TAG)
    }

    override suspend fun showDepositAcknowledgmentMessage(activity: FragmentActivity, message: String) {
        DepositAcknowledgmentDialog.show(activity.supportFragmentManager, message)
    }

    override fun showFitToPlay(fragmentManager: FragmentManager, id: Int) {
        // The request id comes from the caller, so different screens can receive the yes or no
        // answer under their own ids.
        alert(id, I18N["LOBBY_FIT_TO_PLAY_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(fragmentManager, FIT_TO_PLAY_TAG)
    }

    override fun showXeniaGamesDialog(
        fragmentManager: FragmentManager,
        gameUrl: String,
        gameHeight: Int?,
        gameWidth: Int?,
        finishCallback: () -> Unit
    ) {
        XeniaGamesDialog.show(fragmentManager, gameUrl, gameWidth, gameHeight, finishCallback)
    }

    /** Asks whether to play the game in the browser; the answer comes back under [id]. */
    override fun showBrowserGameDialog(fragmentManager: FragmentManager, id: Int) {
        alert(id, I18N["LOBBY_GAME_BROWSER_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(fragmentManager, GAME_BROWSER_TAG)
    }

    override fun showMessageDialog(activity: FragmentActivity, tag: String?, requestId: Int, message: String, buttonText: Bundle?) {
        // This overload always makes the dialog non-cancelable.
        showMessageDialog(activity, tag, requestId, message, buttonText, false)
    }

    /** [buttonText] travels as the alert's extras, back to the screen with the answer. */
    override fun showMessageDialog(
        activity: FragmentActivity,
        tag: String?,
        requestId: Int,
        message: String,
        buttonText: Bundle?,
        isCancelable: Boolean
    ) {
        alert(requestId, message).extras(buttonText)
            .show(activity.supportFragmentManager, tag, null)?.isCancelable = isCancelable
    }

    override fun showEnablePermissionsDialog(
        activity: FragmentActivity,
        tag: String?,
        requestCode: Int,
        description: String,
        buttonText: String
    ) {
        // requestCode is used as the alert's request id. The positive button carries the caller's
        // text, and Close is the negative button.
        alert(requestCode, description)
            .positiveButton(buttonText).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_CLOSE"]).negativeButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
            .show(activity.supportFragmentManager, tag)
    }

    override fun showGameDownloadErrorDialog(activity: FragmentActivity, exception: Throwable) {
        val manager = activity.supportFragmentManager
        // While a download error dialog is still open, a later error is not shown.
        if (manager.findFragmentByTag(AlertDialogConstants.FM_GAME_DOWNLOAD_ERROR_DIALOG) != null) return
        GameDownloadErrorHelper.createDialogFragment(AlertDialogConstants.ALERT_ID_GAME_DOWNLOAD_ERROR, exception)
            .show(manager, AlertDialogConstants.FM_GAME_DOWNLOAD_ERROR_DIALOG)
    }

    /** [message] is the popup's DialogInfo JSON, [url1] its dialog id, under which it is shown. */
    override fun showPopupMessage(
        activity: FragmentActivity,
        message: String,
        url1: String,
        engagementDialogListener: CommonDialogs.EngagementDialogListener
    ) {
        val manager = activity.supportFragmentManager
        // The dialog id is the tag, so the same popup cannot open twice; popups with different ids
        // can be open at the same time.
        if (manager.findFragmentByTag(url1) != null) return
        EngagementDialogFragment.newInstance(message, engagementDialogListener).show(manager, url1)
    }

    override fun hideDialog(activity: FragmentActivity, tag: String) {
        hideDialog(activity.supportFragmentManager, tag)
    }

    override fun hideDialog(fragmentManager: FragmentManager, tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun showKRisePendingDialog(activity: FragmentActivity) {
        showKRisePendingDialog(activity.supportFragmentManager)
    }

    override fun showKRisePendingDialog(fragmentManager: FragmentManager) {
        // Shows the pending alert only if none is open under its tag.
        if (fragmentManager.findFragmentByTag(AlertDialogConstants.AFTER_KRISE_PENDING_TAG) != null) return
        alert(AlertDialogConstants.ALERT_ID_KRISE_PENDING_POPUP, I18N["LOBBY_KRISE_PENDING_MESSAGE"])
            .show(fragmentManager, AlertDialogConstants.AFTER_KRISE_PENDING_TAG)
    }

    /** The location-check notice; [closeOnClick] lets the player close it. */
    override fun showGeoComplySnackbar(activity: FragmentActivity?, closeOnClick: Boolean) {
        // With no activity or no content view this returns before hiding, so a snackbar already
        // shown stays up.
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        hideGeoComplySnackbar()
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed, which is why
        // hideGeoComplySnackbar and onLobbyResume manage it through the field.
        geoComplySnackbar = Snackbar.make(root, I18N["LOBBY_GEOLOCATION_CHECK_IN_PROGRESS"], Snackbar.LENGTH_INDEFINITE)
            .apply {
                // The Close action calls hideGeoComplySnackbar rather than only dismissing, so the
                // field is cleared as well.
                if (closeOnClick) setAction(I18N["LOBBY_POPUP_CLOSE"]) { hideGeoComplySnackbar() }
                show()
            }
    }

    override fun hideConnectionSnackbar() {
        connectionSnackbar?.dismiss()
        connectionSnackbar = null
    }

    /** [id] is the snackbar's duration (a Snackbar.LENGTH_* value or milliseconds). */
    override fun showConnectionSnackbar(activity: FragmentActivity, id: Int) {
        // No content view means no snackbar, and an existing connection snackbar is kept.
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        // Replaces any connection snackbar already shown, so the field refers only to the newest
        // one.
        hideConnectionSnackbar()
        connectionSnackbar = Snackbar.make(root, I18N["LOBBY_NO_INTERNET_MESSAGE"], id).apply { show() }
    }

    override fun closeToasterMessageDialog(activity: FragmentActivity) {
        hideDialog(activity, AlertDialogConstants.TOASTER_MESSAGE_DIALOG_TAG)
    }

    override fun showGameExitDialog(activity: FragmentActivity, tag: String) {
        alert(AlertDialogConstants.ALERT_ID_CLOSE_GAME, I18N["LOBBY_GAME_EXIT_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(activity.supportFragmentManager, tag)
    }

    /** Shows the status of the age verification and returns once the player closes it. */
    override suspend fun showAgeVerificationStatusDialog(
        fragmentManager: FragmentManager,
        ageVerificationStatus: AgeVerificationStatus,
        isUserAuthenticatedFlow: MutableSharedFlow<Boolean>?
    ) = suspendCoroutine { cont ->
        alert(AlertDialogConstants.ALERT_ID_AGE_VERIFICATION_STATUS_DIALOG, I18N["LOBBY_AGE_VERIFICATION_STATUS_MESSAGE"])
            .show(fragmentManager, AlertDialogConstants.AGE_VERIFICATION_STATUS_DIALOG_TAG) { cont.resume(Unit) }
        // The block only hands the resume callback to show; the coroutine stays suspended until
        // that callback runs.
        Unit
    }

    override fun showBingoLobbyNextGenExitDialog(activity: FragmentActivity, message: String) {
        // The message argument is used only as the fragment tag; the shown text is always the
        // fixed localized exit message.
        alert(AlertDialogConstants.ALERT_ID_BINGO_LOBBY_NEXT_GEN_CLOSE_DIALOG, I18N["LOBBY_BINGO_NEXT_GEN_EXIT_MESSAGE"])
            .positiveButton(I18N["LOBBY_POPUP_YES"]).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
            .negativeButton(I18N["LOBBY_POPUP_NO"]).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
            .show(activity.supportFragmentManager, message)
    }

    override suspend fun showMarketingPreferenceDialog(fragmentManager: FragmentManager) {
        MarketingPreferenceDialog.show(fragmentManager)
    }

    /** A progress alert while the phone is verified; true once it is closed by the process. */
    override suspend fun showPhoneVerificationProcess(activity: FragmentActivity): Boolean = suspendCoroutine { cont ->
        progressDialog = alert(AlertDialogConstants.ALERT_ID_PHONE_VERIFICATION, I18N["LOBBY_PHONE_VERIFICATION_MESSAGE"])
            .showLoader(true)
            .show(activity.supportFragmentManager, PHONE_VERIFICATION_TAG) { cont.resume(true) }
    }

    override fun showQualtricsDialog(fragmentManager: FragmentManager, url: String, type: String?) {
        Alert.builder().requestId(AlertDialogConstants.ALERT_ID_QUALTRICS_POPUP).contentUrl(url)
            .positiveButton(I18N["LOBBY_POPUP_CLOSE"]).positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
            .show(fragmentManager, type ?: AlertDialogConstants.QUALTRICS_DIALOG_TAG)
    }

    /**
     * A casino or sports screen registers its own scope; a screen out of scope (login) asks where to land only while
     * no scope is registered yet.
     */
    override suspend fun showScopeDialogIfRequired(activity: FragmentActivity, fragmentScope: FragmentScope?) {
        // A null scope, NOT_SPECIFIED and any other value fall through to else and do nothing.
        when (fragmentScope) {
            FragmentScope.CASINO, FragmentScope.SPORTS -> FragmentScopeHelper.registerScope(fragmentScope)
            // The scope dialog opens only while the last scope is NOT_SPECIFIED; any other last
            // scope skips it.
            FragmentScope.OUT_OF_SCOPE -> if (FragmentScopeHelper.getLastScopeForTransitionPage() == FragmentScope.NOT_SPECIFIED) {
                ScopeDialogFragment.show(activity.supportFragmentManager, fragmentScope)
            }
            else -> Unit
        }
    }

    override fun showFSB2ConfirmationDialog(fragmentManager: FragmentManager, dialogInfo: AdvancedBonusDialogInfoParcelable) {
        FSB2ConfirmationDialog.create(dialogInfo).show(fragmentManager, FSB2Dialogs.FSB2_CONFIRMATION_DIALOG_TAG)
    }

    /**
     * This and the next two FSB2 methods are not overrides, so they can be called only through a
     * CommonDialogsImpl reference, not through CommonDialogs.
     */
    fun showFSB2GameSelectionDialog(fragmentManager: FragmentManager, dialogInfo: AdvancedBonusDialogInfoParcelable) {
        FSB2GameSelectionDialog.create(dialogInfo).show(fragmentManager, FSB2Dialogs.FSB2_GAME_SELECTION_DIALOG_TAG)
    }

    fun showFSB2PostConfirmationDialog(fragmentManager: FragmentManager, dialogInfo: AdvancedBonusDialogInfoParcelable) {
        FSB2PostConfirmationDialog.create(dialogInfo).show(fragmentManager, FSB2Dialogs.FSB2_POST_CONFIRMATION_DIALOG_TAG)
    }

    fun showFSB2DiscoveryDialog(fragmentManager: FragmentManager, freeSpinBonuses: List<FreeSpinBonusDataParcelable>) {
        FSB2DiscoveryDialog.create(freeSpinBonuses).show(fragmentManager, FSB2Dialogs.FSB2_DISCOVERY_DIALOG_TAG)
    }

    /**
     * Tags used only by this class; the other tags come from AlertDialogConstants.
     */
    companion object {
        const val SLOVAKIAN_DIALOG_TAG = "SLOVAKIAN_REGULATION_DIALOG_TAG"
        const val GEO_COMPLY_DIALOG_TAG = "geoComplyDialog"
        const val GAME_EXIT_DIALOG_TAG = "gameLaunchExitDialog"
        const val GAMES_NOT_AVAILABLE_TAG = "gamesNotAvailableDialog"
        const val GDPR_DIALOG_TAG = "gdprDialog"
        const val PHONE_VERIFICATION_TAG = "phoneVerificationDialog"
        const val PHONE_VERIFICATION_ERROR_TAG = "phoneVerificationErrorDialog"
        const val RATE_MY_APP_TAG = "rateMyAppDialog"
        const val CANNOT_FIND_CLUB_TAG = "cannotFindClubDialog"
        const val CONFIRM_AGE_TAG = "confirmAgeDialog"
        const val FIT_TO_PLAY_TAG = "fitToPlayDialog"
        const val GAME_BROWSER_TAG = "gameBrowserDialog"
    }
}
