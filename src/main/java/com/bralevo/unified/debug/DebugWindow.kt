/*
 * Builds a debug dialog whose buttons simulate server events, dialogs, notifications, permission
 * prompts and navigation so app flows can be triggered by hand. The layout is inflated in
 * onCreateView, then onViewCreated finds each control and wires its click listener. Many handlers
 * build a canned payload, either parsed from JSON with Gson or assembled from setters, and pass it
 * to the event manager reached through the injected MiddleLayer. Receivers of that manager then
 * handle the payload as if it had arrived over the network. Other handlers start activities or
 * call dialog helpers on MiddleLayer's lobby, and most then dismiss this window. The toaster and
 * engagement buttons first check a private debug preferences file for a saved message.
 */
package com.bralevo.unified.debug

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bralevo.gateway.api.messages.NoMoreConnectionsNotification
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.R as MiddleR
import com.bralevo.middle.bottomtoast.inbox.Message
import com.bralevo.middle.features.fragmentscope.FragmentScopeHelper
import com.bralevo.middle.geturls.GetUrlsImpl
import com.bralevo.middle.push.PushMessage
import com.bralevo.middle.push.PushSender
import com.bralevo.permissions.PermissionManager
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair
import com.bralevo.system.common.types.galaxy.ActionShowDialogInfo
import com.bralevo.system.common.types.galaxy.GalaxyActionDataWrapper
import com.bralevo.ums.common.types.authentication.notification.NotifyActionOpenInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_NotifyActionOpenNotification
import com.bralevo.unified.BaseActivity
import com.bralevo.unified.MainActivity
import com.bralevo.unified.common.MenuActionHandler
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.utils.PendingIntentUtils
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.debug.edit_and_show_messages.EditEndShowMessagesDialog
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.html.R
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.maintenance.MaintenanceActivity
import com.bralevo.unified.navigation.GlobalNavigator
import com.bralevo.unified.splashscreen.SplashScreenActivity
import com.bralevo.unified.sportswrapper.BaseSportsWrapperFragment
import com.bralevo.unified.update.UpdateActivity
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getNewIoScope
import com.bralevo.unified.utils.coroutines.onNext
import com.bralevo.unified.commons.localization.I18N
import dagger.android.support.DaggerDialogFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.max

/**
 * Dialog fragment with Dagger injection that hosts the debug controls; it works only after middle
 * has been injected, because almost every listener reaches into it.
 */
class DebugWindow : DaggerDialogFragment() {

    /**
     * Injected by dagger.android when the fragment attaches, which happens before onCreateView and
     * onViewCreated, so the listeners can use it freely.
     */
    @Inject
    lateinit var middle: MiddleLayer

    /**
     * Scope owned by this window and separate from lifecycleScope; the push send is launched here,
     * and nothing in this class cancels it, so the send can outlive the dismissal that follows it.
     */
    val scope = getNewIoScope()

    companion object {
        val TAG: String = javaClass.simpleName

        private var counter: Int = 0

        // Name of the private SharedPreferences file read when the view is created to look up
        // saved debug messages.
        const val DEBUG_PREFS_NAME = "debug_prefs"

        // Preference keys under which a non-empty saved message replaces the built-in JSON payload
        // for the toaster and engagement dialog buttons respectively.
        const val SAVED_TOASTER_MESSAGE = "toaster_debug_saved_message"
        const val SAVED_ENGAGEMENT_DIALOG_MESSAGE = "engagement_dialog_debug_saved_message"

        fun show(fragmentManager: FragmentManager) {
            // No-op: the debug window is not shown from here.
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // passing true would add it to the container a second time.
        return inflater.inflate(R.layout.debug_window_casino, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dispatches the notification locally through the connector's event manager, so every
        // listener reacts as if the server had refused further connections; the window then
        // closes.
        val message = view.findViewById<Button>(R.id.no_more_connection)
        message.setOnClickListener {
            middle.network.networkManager.connector.eventManager.dispatchEvent(NoMoreConnectionsNotification())
            dismissAllowingStateLoss()
        }
        // Skipped when the fragment has no context, in which case the biometric label keeps its
        // layout text.
        context?.let {
            val biometricManager = BiometricManager.from(it)
            // Checks run from strongest to weakest and the first success wins. A device with only
            // weak biometrics fails the BIOMETRIC_STRONG check, passes BIOMETRIC_WEAK and is
            // labelled "BIOMETRIC_WEAK"; one with only a PIN reaches DEVICE_CREDENTIAL.
            val text = when {
                biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS -> {
                    "BIOMETRIC_STRONG"
                }
                biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS -> {
                    "BIOMETRIC_WEAK"
                }
                biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS -> {
                    "DEVICE_CREDENTIAL"
                }
                else -> {
                    "NONE"
                }
            }
            view.findViewById<TextView>(R.id.biometric_class).text = "Biometric class: $text"
        }

        // Shows the name of the scope that FragmentScopeHelper last recorded for the transition
        // page.
        view.findViewById<TextView>(R.id.scope).text = "Last scope: ${FragmentScopeHelper.getLastScopeForTransitionPage().name}"

        // Opens a text prompt whose value is added to the URL parameters used by middle.getUrls;
        // the text is read only when a button is tapped, so whatever is typed at that moment is
        // used.
        view.findViewById<View>(R.id.url_params).setOnClickListener {
            val alertDialog = AlertDialog.Builder(it.context)
            alertDialog.setTitle("Please input new params")
            val input = EditText(it.context)
            input.inputType = InputType.TYPE_CLASS_TEXT
            alertDialog.setView(input)
            // Adds the typed text as an AutotestUrl with its default position.
            alertDialog.setPositiveButton("Default") { _, _ ->
                middle.getUrls.addAdditionalParams(GetUrlsImpl.AutotestUrl(input.text.toString()))
            }
            // Adds the same text with Position.Center instead of the default; that is the only
            // difference from the positive button.
            alertDialog.setNeutralButton("GLU 6") { _, _ ->
                middle.getUrls.addAdditionalParams(
                    GetUrlsImpl.AutotestUrl(
                        input.text.toString(),
                        GetUrlsImpl.AutotestUrl.Position.Center
                    )
                )
            }
            alertDialog.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

            alertDialog.show()
            // The prompt is shown first and this window is dismissed straight after, so the prompt
            // is left on screen by itself.
            this.dismissAllowingStateLoss()
        }

        // Controls looked up with ?.let are optional in the layout; when present they are made
        // visible here, when absent the block is skipped.
        view.findViewById<Button>(R.id.send_logs)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                AndroidUtils.sendLogs(requireContext())
                this.dismissAllowingStateLoss()
            }
        }
        view.findViewById<Button>(R.id.download_game)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                // Looks up one fixed lobby game code; if the repository has no such game, nothing
                // is reported and the window still closes.
                middle.gamesRepository.getLobbyGame("gpas_bwizard_pop")?.also { it ->
                    middle.bottomToastManager.onGameDownloaded(it)
                }
                this.dismissAllowingStateLoss()
            }
        }
        view.findViewById<Button>(R.id.send_push)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                // The PushMessage arguments are positional; the null entries and the final flag
                // are passed to PushSender exactly as given.
                val pushSender = PushSender(requireContext())
                val message = PushMessage(
                    "Message Title",
                    "Message Body",
                    null,
                    null,
                    null,
                    true
                )
                // setPackage restricts the intent to this app, so only its own receivers can
                // handle the custom open action; the extras mark the launch as coming from a
                // notification and not from an external deep link.
                val actionIntent = Intent().apply {
                    setPackage(context?.packageName)
                    action = "com.bralevo.unified.PUSH_OPEN"
                    putExtra("from_notification", true)
                    putExtra("isExternalDeepLinkSource", false)
                }
                // Sent inside the window's own scope so the suspending send does not block the
                // click; the window is dismissed without waiting for it.
                scope.launch {
                    pushSender.send(message, actionIntent)
                }
                this.dismissAllowingStateLoss()
            }
        }
        view.findViewById<Button>(R.id.single_app_chooser)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                activity?.startActivity(SingleAppSelectorActivity.createIntentOnRegionChange(view.context))
                this.dismissAllowingStateLoss()
            }
        }
        view.findViewById<Button>(R.id.inbox)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                // Sample inbox message with fixed id, title and HTML body, used to check how the
                // bottom toast renders markup, images and links.
                val message =
                    Message(
                        "7549cbb7-9638-4e68-925c-04f75ab01756",
                        "orem ipsum",
                        "<strong>test</strong> <em>test</em> <u>test</u><img src=\"https://cdn.theorg.com/870dd34b-f321-488e-9308-2ed4b770712f_small.jpg\"\\><a href=\"https://www.google.com\">test<\\a>"
                    )

                middle.bottomToastManager.onInboxReceived(message)
                this.dismissAllowingStateLoss()
            }
        }

        view.findViewById<Button>(R.id.increaseInboxMessage)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                // Reads the current inbox count from the state flow and publishes the adjusted
                // value with onNext.
                val counter = middle.inboxMessagesManager.inboxMessagesStateFlow.value
                middle.inboxMessagesManager.inboxMessagesStateFlow.onNext(max(counter + 1, 0))
                this.dismissAllowingStateLoss()
            }
        }

        view.findViewById<Button>(R.id.decreaseInboxMessage)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                val counter = middle.inboxMessagesManager.inboxMessagesStateFlow.value
                // Clamped at zero: with a count of 0, max(0 - 1, 0) publishes 0, so the badge
                // never goes negative. A count of 3 becomes 2.
                middle.inboxMessagesManager.inboxMessagesStateFlow.onNext(max(counter - 1, 0))
                this.dismissAllowingStateLoss()
            }
        }

        // The orientation buttons do not dismiss the window, so both can be tried in turn while
        // the window stays open.
        view.findViewById<Button>(R.id.force_portrait)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        view.findViewById<Button>(R.id.force_landcape)?.let { btn ->
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        val testCrashButton: Button? = view.findViewById<Button>(R.id.test_crash)
        testCrashButton?.setOnClickListener {
            // Collection is switched on before the throw so that the deliberate crash is recorded
            // by Crashlytics even where collection was off.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            Thread.setDefaultUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
            // Thrown on the main thread from the click handler, so the app process terminates.
            throw RuntimeException("Crash from debug button for ${it?.context?.packageName}");
        }
        val geocomplyButton: Button? = view.findViewById<Button>(R.id.geocomply)
        geocomplyButton?.setOnClickListener {
            // Passing a new SupervisorJob in the launch context makes it the coroutine's parent
            // instead of lifecycleScope's job. The coroutine is therefore not cancelled when the
            // dismissal below destroys this fragment. Failures go to the handler and are only
            // logged. The activity is taken before the launch, because the fragment may have
            // detached by the time the check completes.
            val hostActivity = requireActivity()
            lifecycleScope.launch(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                Logger.error("debugWindow: can't get geolocation code ${throwable.localizedMessage}")
            }) {
                // Runs the geolocation check against the captured activity and shows its result
                // message in a dialog titled with the play services wrapper string.
                val result = AndroidUtils.initGeolocation(hostActivity)
                (middle.lobby.commonDialogs as CommonDialogsImpl).showMessageDialog(
                    hostActivity,
                    "debugWindow",
                    MiddleR.string.play_services_wrapper_title,
                    result.message,
                    null
                )
            }

            this.dismissAllowingStateLoss()
        }

        val phoneVerificationButton: Button? = view.findViewById<Button>(R.id.phone_verification)
        phoneVerificationButton?.setOnClickListener {
            // Same launch pattern as the geolocation button: a fresh SupervisorJob parents the
            // coroutine and any exception is only logged through the handler.
            lifecycleScope.launch(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                Logger.error("debugWindow: can't show phone verification dialog ${throwable.localizedMessage}")
            }) {
                middle.lobby.commonDialogs
                    .showPhoneVerificationDialog(requireActivity().supportFragmentManager)
            }

            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.scope_dialog).setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                Logger.error("debugWindow: can't show phone verification dialog by scope ${throwable.localizedMessage}")
            }) {
            }
        }

        view.findViewById<Button>(R.id.waiting_message).setOnClickListener {
            // Canned waiting-messages response holding four actions: two no-confirmation bonus
            // notices, one modal and one that may be shown non-modally, then a bonus notice with a
            // games list and a plain message. Each exercises a different display path.
            val json =
                """{
    "data": {
        "actions": [
            {
                "bonusNoConfirmationNotificationInfo": {
                    "bonusInstanceCode": "5922805",
                    "canBeNonModal": false,
                    "dialogId": "641|5922804",
                    "message": "(Popup) Congratulations, you just received a £5.00 bonus! Wishing you the best of luck in our games! \u003cbr\u003e",
                    "templateId": "CSM_TEST_3"
                }
            },
            {
                "bonusNoConfirmationNotificationInfo": {
                    "bonusInstanceCode": "5922805",
                    "canBeNonModal": true,
                    "dialogId": "641|5922804",
                    "message": "(Toaster) Congratulations, you just received a £5.00 bonus! Wishing you the best of luck in our games! \u003cbr\u003e",
                    "templateId": "CSM_TEST_3"
                }
            },
            {
                "bonusNotificationInfo": {
                    "bonusInstanceCode": "5922808",
                    "canBeNonModal": false,
                    "dialogId": "641|5922807",
                    "message": "(WithGames) Congratulations, you just received a £11.00 bonus! Wishing you the best of luck in our games! (confirm message)",
                    "showGamesList": 1,
                    "templateId": "MANUAL BONUS EXAMPLE "
                }
            },
            {
                "showMessageNotificationInfo": {
                    "canBeNonModal": false,
                    "message": "(Message) This message should be shown to a player upon a bet where s/he first begins to use his/her bonus funds from this bonus. \r\n\u003cbr\u003e\r\n\u003cbr\u003e\r\nThis message will be shown once per game session.\r\n\r\nThe wagering requirement to redeem this bonus is £0.00",
                    "showMessage": "This message should be shown to a player upon a bet where s/he first begins to use his/her bonus funds from this bonus. \r\n\u003cbr\u003e\r\n\u003cbr\u003e\r\nThis message will be shown once per game session.\r\n\r\nThe wagering requirement to redeem this bonus is £0.00"
                }
            }
        ]
    },
    "ID": 31019
}"""
            // Gson maps the JSON onto UMSGW_GetWaitingMessagesResponse; the dispatch then runs
            // synchronously on the click thread, unlike the toaster and engagement buttons that
            // dispatch on a new thread.
            val notificationResponse = Gson().fromJson(json, UMSGW_GetWaitingMessagesResponse::class.java)
            middle.network.networkManager.connector.eventManager.dispatchEvent(notificationResponse)
            this.dismissAllowingStateLoss()
        }


        // Shows a fixed text message through the CommonDialogsImpl helper under the tag
        // "debugBonusMessage"; the window stays open.
        view.findViewById<Button>(R.id.bonus_message).setOnClickListener {
            (middle.lobby.commonDialogs as CommonDialogsImpl).showMessageDialog(
                activity as FragmentActivity,
                "debugBonusMessage",
                DialogInterface.BUTTON_POSITIVE, "Congratulations, you have been assigned a bonus on Sportbook. Go and check it!",
                null
            )
        }

        view.findViewById<Button>(R.id.bonus_notification).setOnClickListener {
            // Opens the bonus notification with a fixed list of game codes and the key
            // "FM_BONUS_DETAIL", using the activity's fragment manager.
            middle.lobby.showBonusNotificationWithGames(
                (activity as FragmentActivity).supportFragmentManager,
                listOf(
                    "ccc",
                    "irm50",
                    "gpas_pblast_pop",
                    "popc",
                    "scrdstns",
                    "gpas_lcrash_pop",
                    "gpas_eliminators_pop",
                    "jdlo",
                    "gpas_ridetiger_pop",
                    "asct",
                    "frtf",
                    "gpas_krbbeast_pop",
                    "batrid",
                    "upgdm",
                    "toptf",
                    "jqw",
                    "astrob",
                    "aeolus",
                    "supman2",
                    "gpas_hice_pop",
                    "ashjcb",
                    "xmn",
                    "ccccny",
                    "gpas_jlcomic_pop",
                    "vf42186",
                    "vf42185",
                    "vf41099",
                    "vf41098",
                    "pop_frwrksfrnz_eye",
                    "ashbmbg",
                    "batpen",
                    "glr",
                    "kjtt",
                    "pop_rbtssplndr_eye",
                    "pop_champnsvlhll_eye",
                    "pop_wildchase_qsp",
                    "gpas_cfdfang_pop",
                    "wlg",
                    "pop_caravantcro_eye",
                    "pop_arcanegems_qsp",
                    "pop_colossus_qsp",
                    "pop_stickybandit_qsp",
                    "mnkmn",
                    "batfree"
                ),
                "FM_BONUS_DETAIL"
            )
        }

        view.findViewById<Button>(R.id.htcmd).setOnClickListener {
            // If the context implements GlobalNavigator, the page is opened through its
            // showExternalPage; otherwise the lobby opens it directly. The two calls take the
            // command and the URL in opposite order.
            val menuActionHandler: MenuActionHandler? = context as? GlobalNavigator
            if (menuActionHandler != null) {
                menuActionHandler.showExternalPage(
                    "htcmd://test",
                    "https://native-uat.example/UAT/upload/htcmd.html"
                )
                // Only the navigator path dismisses; after the lobby fallback the window stays
                // open.
                this.dismissAllowingStateLoss()
            } else {
                val lobby = middle.lobby
                lobby.openUrl(
                    view.context,
                    ExternalPageParams(
                        "https://native-uat.example/UAT/upload/htcmd.html",
                        "htcmd://test"
                    )
                )
            }
        }

        view.findViewById<Button>(R.id.htcmd_sports_book_ready).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://sportsbookReady")
        }

        view.findViewById<Button>(R.id.htcmd_portal_ready).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://portalReady")
        }

        view.findViewById<Button>(R.id.htcmd_open_login).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://openLogin")
        }

        view.findViewById<Button>(R.id.htcmd_open_casino_page).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://openCasinoPage")
        }

        view.findViewById<Button>(R.id.htcmd_logout).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://logout")
        }

        view.findViewById<Button>(R.id.htcmd_promotions).setOnClickListener {
            // focus on the Sports
            doHtcmdCommandInSports("htcmd://openPromotionsPage")
        }

        view.findViewById<Button>(R.id.sports_htcmd_goToExternalPage).setOnClickListener {
            // The htcmd buttons forward a command string to the current sports fragment and do not
            // dismiss, so several commands can be sent in a row.
            doHtcmdCommandInSports("htcmd://goToExternalPage?pageUrl=https://www.google.com?openIn=browser")
        }

        view.findViewById<Button>(R.id.sports_htcmd_openSimplifiedCasinoPage).setOnClickListener {
            doHtcmdCommandInSports("htcmd://openSimplifiedCasinoPage")
        }

        view.findViewById<Button>(R.id.sports_htcmd_openSimplifiedGamePage).setOnClickListener {
            doHtcmdCommandInSports("htcmd://openSimplifiedGamePage?gamecode=gpas_mkeeperlo_pop")
        }

        // Read once when the view is created and null if the fragment has no context; the stored
        // values themselves are read at click time, so changes made later are still picked up.
        val debugSharedPrefs = context?.getSharedPreferences(DEBUG_PREFS_NAME, Context.MODE_PRIVATE)

        view.findViewById<Button>(R.id.toaster_message).setOnClickListener {
            if (debugSharedPrefs != null) {
                // An empty default means "nothing saved"; any non-empty string is used in place of
                // the built-in payload.
                val savedToasterMessage = debugSharedPrefs.getString(SAVED_TOASTER_MESSAGE, "")
                // A saved message is shown directly as a single-item list through the toaster
                // dialog, skipping the event manager entirely.
                if (savedToasterMessage != null && savedToasterMessage.isNotEmpty()) {
                    (middle.lobby.commonDialogs as CommonDialogsImpl).showToasterMessageDialog(
                        requireActivity(), listOf(savedToasterMessage)
                    )
                } else {
                    // Built-in toaster payload: an advanced dialog with a launch-game button and a
                    // close button, and a nested templateManifest kept as an escaped JSON string
                    // inside the outer JSON.
                    val json =
                        """{
    "data": {
        "action": {
            "actionShowAdvancedDialogInfo": {
                "buttons": [
                    {
                        "action": "switchtogame",
                        "bonusTemplates": [],
                        "buttonId": "Launch game",
                        "buttonText": "",
                        "buttonType": "actionable",
                        "gameCode": "whk",
                        "openUrls": [],
                        "runHTCMDs": [
                            "htcmd:switchtogame?code\u003dwhk"
                        ]
                    },
                    {
                        "bonusTemplates": [],
                        "buttonId": "close",
                        "buttonText": "",
                        "buttonType": "close",
                        "openUrls": [],
                        "runHTCMDs": []
                    }
                ],
                "dialogType": "toaster",
                "imageUrl":"https://portal-admin.example/library/Messaging/Halloween/Halloween_Toaster_240x300.png?siteid\u003d3\u0026t\u003d1724397867587",
                "message": "Native toaster launch White King \nClick \u003ca href\u003d\"https://google.com\"\u003ehere\u003c/a\u003e\n",
                "targetSubscription": "advanced-dialog, advanced-dialog-nongame",
                "templateId": "Toaster_native_launch_game",
                "templateManifest": "{\"templateManifest\":{\"elementsList\":[\"textArea\",\"closeArea\"],\"importance\":\"must\",\"classification\":\"non_promotional\",\"displayType\":\"toaster\",\"messageType\":\"pre_styled\",\"windowType\":\"game\",\"language\":{\"code\":\"DEFAULT\",\"textDirection\":\"left_to_right\"},\"message\":{\"backgroundColour\":\"#313f4f\",\"fontFamily\":\"Roboto\",\"fontSize\":\"14pt\",\"messageElements\":{\"textArea\":{\"scrollbarColour\":\"#6c8da4\",\"txtFontColour\":\"#ffffff\",\"vScrollbarAllowed\":false,\"vPosition\":\"center\",\"hPosition\":\"right\"},\"closeArea\":{\"xButtonColour\":\"#e6e0e2\",\"vPosition\":\"top\",\"hPosition\":\"right\"}},\"buttonsArray\":{\"typeOrder\":[\"button_actionable\",\"button_close\"],\"buttons\":[{\"buttonType\":\"button_actionable\",\"buttonColour\":\"#43ba6a\",\"hoverColour\":\"#339653\",\"fontColour\":\"#ffffff\",\"hPosition\":\"center\"},{\"buttonType\":\"button_close\",\"buttonColour\":\"#e6e0e2\"}]}},\"clientBehavior\":{\"displayPhase\":\"client_default\",\"beforeDisplayAutoplay\":\"client_default\",\"beforeDisplayGameround\":\"client_default\",\"afterDisplayAutoplay\":\"client_default\",\"afterDisplayGameround\":\"client_default\",\"afterActionClientState\":\"client_default\"}}}",
                "timeToDisplay": 10
            }
        },
        "actionId": "EvKfPxCsqLT9Ql1v6W7b2g",
        "notification": {},
        "windowSessionId": "c98e259e-3b2c-4cf3-a834-e8eef318bc9c"
    },
    "ID": 31133
}"""
                    // Parsed into the notify-action-open message and dispatched on a newly started
                    // thread, so the listeners run off the main thread.
                    val response = Gson().fromJson(json, UMSGW_NotifyActionOpenNotification::class.java)
                    Thread {
                        middle.network.networkManager.connector.eventManager.dispatchEvent(response)
                    }.start()
                }
            }
            // Dismisses in every case, including when the preferences were unavailable and nothing
            // was shown.
            this.dismissAllowingStateLoss()
        }


        view.findViewById<Button>(R.id.engagement_dialog).setOnClickListener {
            if (debugSharedPrefs != null) {
                // Same lookup as the toaster button but with the engagement key; a saved message
                // is shown as a popup with id "idPopup" and a DebugWindowEngagementListener.
                val savedToasterMessage = debugSharedPrefs.getString(SAVED_ENGAGEMENT_DIALOG_MESSAGE, "")
                if (savedToasterMessage != null && savedToasterMessage.isNotEmpty()) {
                    (middle.lobby.commonDialogs as CommonDialogsImpl).showPopupMessage(
                        requireActivity(), savedToasterMessage, "idPopup", DebugWindowEngagementListener()
                    )
                } else {
                    // Built-in engagement payload: a popup with an open-URL button, a launch-game
                    // button and a close button, plus its own escaped templateManifest.
                    val json =
                        """{
    "data": {
        "action": {
            "actionShowAdvancedDialogInfo": {
                "buttons": [
                    {
                        "action": "openUrls",
                        "bonusTemplates": [],
                        "buttonId": "actionable",
                        "buttonText": "web page",
                        "buttonType": "actionable",
                        "openUrls": [
                            "https://www.google.com"
                        ],
                        "runHTCMDs": []
                    },
                    {
                        "action": "switchtogame",
                        "bonusTemplates": [],
                        "buttonId": "game",
                        "buttonText": "game",
                        "buttonType": "actionable",
                        "gameCode": "gpas_krfforest_pop",
                        "openUrls": [],
                        "runHTCMDs": [
                            "htcmd:switchtogame?code\u003dgpas_krfforest_pop"
                        ]
                    },
                    {
                        "bonusTemplates": [],
                        "buttonId": "close",
                        "buttonText": "",
                        "buttonType": "close",
                        "openUrls": [],
                        "runHTCMDs": []
                    }
                ],
                "dialogType": "default",
                "imageUrl": "https://www.google.com/images/branding/googlelogo/1x/googlelogo_light_color_272x92dp.png",
                "message": "NATIVE engagement launch game",
                "targetSubscription": "advanced-dialog,advanced-dialog-nongame",
                "templateId": "NATIVE_engagement_launch_game",
                "templateManifest": "{\"templateManifest\":{\"elementsList\":[\"imageArea\",\"textArea\",\"buttonsArea\",\"closeArea\"],\"importance\":\"must\",\"classification\":\"non_promotional\",\"displayType\":\"popup\",\"messageType\":\"pre_styled\",\"windowType\":\"game\",\"language\":{\"code\":\"DEFAULT\",\"textDirection\":\"left_to_right\"},\"message\":{\"backgroundColour\":\"#313f4f\",\"fontFamily\":\"Roboto\",\"fontSize\":\"14pt\",\"messageElements\":{\"imageArea\":{\"scaleAllowed\":\"width\",\"cropAllowed\":\"height\",\"vPosition\":\"top\",\"hPosition\":\"center\"},\"textArea\":{\"scrollbarColour\":\"#6c8da4\",\"txtFontColour\":\"#ffffff\",\"vScrollbarAllowed\":true,\"vPosition\":\"center\",\"hPosition\":\"center\"},\"buttonsArea\":{\"vPosition\":\"bottom\",\"hPosition\":\"center\"},\"closeArea\":{\"xButtonColour\":\"#e6e0e2\",\"vPosition\":\"top\",\"hPosition\":\"right\"}},\"buttonsArray\":{\"typeOrder\":[\"button_actionable\",\"button_close\"],\"buttons\":[{\"buttonType\":\"button_actionable\",\"buttonColour\":\"#43ba6a\",\"hoverColour\":\"#339653\",\"fontColour\":\"#ffffff\",\"hPosition\":\"center\"},{\"buttonType\":\"button_close\",\"buttonColour\":\"#e6e0e2\"}]}},\"clientBehavior\":{\"displayPhase\":\"client_default\",\"beforeDisplayAutoplay\":\"client_default\",\"beforeDisplayGameround\":\"client_default\",\"afterDisplayAutoplay\":\"client_default\",\"afterDisplayGameround\":\"client_default\",\"afterActionClientState\":\"client_default\"}}}"
            }
        },
        "actionId": "GpW52zJ9/YMxQSKYYOw+cA",
        "notification": {},
        "windowSessionId": "32485cdb-41bf-450b-a931-8cc6b3dac1df"
    },
    "ID": 31133
}"""
                    val response = Gson().fromJson(json, UMSGW_NotifyActionOpenNotification::class.java)
                    Thread {
                        middle.network.networkManager.connector.eventManager.dispatchEvent(response)
                    }.start()
                }
            }
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.force_update).setOnClickListener {
            // The two update buttons differ only in the "is_force" extra, true for a forced update
            // and false for an optional one.
            val intent = Intent(context, UpdateActivity::class.java)
            intent.putExtra("is_force", true)
            startActivity(intent, null)
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.optional_update).setOnClickListener {
            val intent = Intent(context, UpdateActivity::class.java)
            intent.putExtra("is_force", false)
            startActivity(intent, null)
            this.dismissAllowingStateLoss()
        }

        // The two rating buttons open different dialogs: one takes the fragment manager and the
        // other the activity. Neither dismisses the window.
        view.findViewById<Button>(R.id.rate_us).setOnClickListener {
            activity?.supportFragmentManager?.also { fm -> (middle.lobby.commonDialogs as CommonDialogsImpl).showRateMyAppDialog(fm) }
        }

        view.findViewById<Button>(R.id.rate_us_stars).setOnClickListener {
            activity?.also { activity -> (middle.lobby.commonDialogs as CommonDialogsImpl).showRateAppDialog(activity) }
        }

        // Reading the configs may throw; any exception is logged and the native login button stays
        // hidden.
        try {
            // Offered only when web login is enabled and the host is MainActivity; the
            // "forceNativeLogin" extra asks LoginActivity for its native screen.
            if (middle.repository.getConfigs().licenseeSettings.isWebLoginEnabled && activity is MainActivity) {
                view.findViewById<Button>(R.id.show_native_login)?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        val intent = LoginActivity.getIntent(requireContext())
                        intent.putExtra("forceNativeLogin", true)
                        startActivity(intent, null)
                        this.dismissAllowingStateLoss()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e.localizedMessage)
        }

        view.findViewById<Button>(R.id.show_native_maintenance).setOnClickListener {
            // Restarts through the splash screen with the "showMaintenancePage" flag set rather
            // than opening the maintenance screen directly; the window is not dismissed.
            val intent = Intent(context, SplashScreenActivity::class.java).apply {
                putExtra("showMaintenancePage", true)
            }
            activity?.startActivity(intent)
        }

        view.findViewById<Button>(R.id.slovakian)?.let { buttonSlovakian ->
            buttonSlovakian.setOnClickListener {
                // Opens the Slovakian regulation popup on the activity's fragment manager with the
                // fixed flags false, true, true.
                middle.lobby.commonDialogs.showSlovakianRegulationPopup(requireActivity().supportFragmentManager, false, true, true)
                this.dismissAllowingStateLoss()
            }
        }

        view.findViewById<Button>(R.id.show_game_menu)?.let {
            it.setOnClickListener {
                // No action assigned.
            }
        }

        view.findViewById<Button>(R.id.local_notification)?.let {
            // The large icon is decoded once, when the view is set up, and reused on every tap.
            val bigPicture = BitmapFactory.decodeResource(it.context.getResources(), MiddleR.drawable.notification_icon)
            it.setOnClickListener {
                // ACTION_VIEW with a URI whose scheme is the package name plus ".notification"
                // lets the app's own deep-link handling route the tap to the promotions page.
                val actionIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("${requireContext().packageName}.notification://pages/promotions")
                    putExtra("notification_id", "1")
                    putExtra("isExternalDeepLinkSource", false)
                }

                val notification = NotificationCompat.Builder(requireContext(), requireContext().getString(MiddleR.string.notification_channel_id))
                    .setSmallIcon(MiddleR.drawable.status_bar_icon)
                    .setLargeIcon(bigPicture)
                    .setContentTitle("Promotions Page")
                    .setContentText("Description placeholder")
                    .setStyle(NotificationCompat.BigTextStyle().bigText("Description placeholder"))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(PendingIntent.getActivity(context, 1, actionIntent, PendingIntentUtils.updateCurrentFlag))
                    .setAutoCancel(true)
                // If the colour cannot be resolved, the exception is caught and printed, and the
                // notification is posted without a colour.
                try {
                    notification.setColor(ContextCompat.getColor(requireContext(), MiddleR.color.color_notification))
                } catch (ex: Exception) {
                    println("android_small_icon_color is not set in configs")
                }

                val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.apply {
                    // Cancelling id 1 before notifying makes each tap replace the earlier
                    // notification. The simplified-lobby button uses the same id and request code,
                    // so the two buttons replace each other's notification.
                    cancel(1)
                    notify(1, notification.build())
                }
                this.dismissAllowingStateLoss()
            }
        }

        view.findViewById<Button>(R.id.local_notification_simplified_lobby)?.let {
            val bigPicture = BitmapFactory.decodeResource(it.context.getResources(), MiddleR.drawable.notification_icon)
            it.setOnClickListener {
                // Same construction as the promotions notification, but the deep link points at
                // the simplified casino lobby page.
                val simplifiedLobbyActionIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("${requireContext().packageName}.notification://pages/simplified_casino_lobby")
                    putExtra("notification_id", "1")
                    putExtra("isExternalDeepLinkSource", false)
                }

                val simplifiedLobbyNotification = NotificationCompat.Builder(requireContext(), requireContext().getString(MiddleR.string.notification_channel_id))
                    .setSmallIcon(MiddleR.drawable.status_bar_icon)
                    .setLargeIcon(bigPicture)
                    .setContentTitle("Simplified lobby page")
                    .setContentText("Description placeholder")
                    .setStyle(NotificationCompat.BigTextStyle().bigText("Description placeholder"))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(PendingIntent.getActivity(context, 1, simplifiedLobbyActionIntent, PendingIntentUtils.updateCurrentFlag))
                    .setAutoCancel(true)
                try {
                    simplifiedLobbyNotification.setColor(ContextCompat.getColor(requireContext(), MiddleR.color.color_notification))
                } catch (ex: Exception) {
                    println("android_small_icon_color is not set in configs")
                }

                val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.apply {
                    cancel(1)
                    notify(1, simplifiedLobbyNotification.build())
                }
                this.dismissAllowingStateLoss()
            }
        }

        view.findViewById<View>(R.id.native_validation_tool).setOnClickListener {
            // Shown on the activity's fragment manager, so the tool is independent of this window;
            // the window itself stays open.
            NativeValidationToolFragment.show(activity?.supportFragmentManager!!)
        }

        view.findViewById<View>(R.id.show_unknown_country).setOnClickListener {
            (activity as? SplashScreenActivity)?.showUnknownCountry()
        }

        // Opens the maintenance screen with a URL passed in EXTRA_TEXT, then finishes the host
        // activity so Back does not return to it.
        view.findViewById<View>(R.id.maintenance_url).setOnClickListener {
            val intent = Intent(requireContext(), MaintenanceActivity::class.java).apply {
                putExtra(Intent.EXTRA_TEXT, "https://google.com")
            }
            startActivity(intent, null)
            requireActivity().finish()
        }

        view.findViewById<Button>(R.id.uk_reality_check_dialog_message_info).setOnClickListener {
            // Builds the notify-action-open message from setters instead of JSON: a dialog of type
            // "rg:rc-timer-expired" whose parameters are string key/value pairs, which receivers
            // look up by key.
            val dataResponseMessage = UMSGW_NotifyActionOpenNotification().apply {
                data = NotifyActionOpenInfo().apply {
                    this.windowSessionId = "123session"
                    this.actionId = "actionId_123"
                    this.action = GalaxyActionDataWrapper().apply {
                        actionShowDialogInfo = ActionShowDialogInfo().apply {
                            this.dialogType = "rg:rc-timer-expired"
                            this.dialogId = "dialogId111"
                            this.parameters = ArrayList<StringKeyValuePair>().also {
                                it.add(StringKeyValuePair("1", "Your gaming session has now reached 15 minutes.\\\\nYou have requested a Reality Check after every 15 minutes of play.\\\\n"))
                                it.add(StringKeyValuePair("15", "L2G8Cz4dEZQ3S"))
                                it.add(StringKeyValuePair("19", "stopgaming,reset"))
                                it.add(StringKeyValuePair("20", "endOfRound"))
                            }
                        }
                    }
                }
            }
            // Dispatched synchronously on the click thread, like the waiting-message response.
            middle.network.networkManager.connector.eventManager.dispatchEvent(dataResponseMessage)
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.request_microphone_permission).setOnClickListener {
            // Asks for the microphone permission with a localised rationale; the callback is
            // empty, so the result is ignored here, and the window closes straight away.
            middle.permissionManager.requestPermissions(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO,
                I18N.get("LOBBY_MICROPHONE_CHECK_ALERT_TEXT"),
            ) { }
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.request_camera_permission).setOnClickListener {
            middle.permissionManager.requestPermissions(
                requireActivity(),
                Manifest.permission.CAMERA,
                I18N.get("LOBBY_CAMERA_CHECK_ALERT_TEXT"),
            ) { }
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.request_nearby_devices_permission).setOnClickListener {
            // The nearby-devices and storage buttons pass the PermissionManager constants instead
            // of a single manifest permission; the rest of the flow matches the microphone
            // request.
            middle.permissionManager.requestPermissions(
                requireActivity(),
                PermissionManager.NEARBY_DEVICES,
                I18N.get("LOBBY_NEARBY_DEVICES_CHECK_ALERT_TEXT"),
            ) { }
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.request_storage_permission).setOnClickListener {
            middle.permissionManager.requestPermissions(
                requireActivity(),
                PermissionManager.STORAGE_PERMISSIONS,
                I18N.get("LOBBY_STORAGE_CHECK_ALERT_TEXT"),
            ) { }
            this.dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.edit_and_show_messages).setOnClickListener {
            // Shown on the activity's fragment manager rather than this fragment's child manager,
            // so it outlives the dismissal on the next line.
            EditEndShowMessagesDialog().show(requireActivity().supportFragmentManager, EditEndShowMessagesDialog.TAG)
            this.dismissAllowingStateLoss()
        }

        // Shows the device id generated and held in middle.settings.
        view.findViewById<TextView>(R.id.device_id).text = "Device id: ${middle.settings.generatedDeviceId}"
    }

    /**
     * Forwards an htcmd string to the web view client of the sports fragment. The host context
     * must be a BaseActivity, since the cast is unchecked and throws ClassCastException otherwise.
     */
    fun doHtcmdCommandInSports(cmd: String) {
        val activity = context as BaseActivity
        val fragment = activity.currentFragment
        // When the current fragment is not a BaseSportsWrapperFragment, the command is dropped
        // without any message.
        if (fragment is BaseSportsWrapperFragment) {
            fragment.webViewClient.onHtcmd(cmd)
        }
    }
}
