/*
 * Shows a styled popup with betting and winning statistics filled into a localized HTML template,
 * and opens links in that text through the middle layer. onCreate resolves the popup style and
 * obtains a SlovakianViewModel built from the argument flags. onViewCreated and
 * onConfigurationChanged both call inflateView, which rebuilds the content and re-subscribes to
 * the view model's loading, statistic and timer LiveData. A tap on continue, or the timer reaching
 * zero, runs closeDialog, which dismisses the dialog, clears the model and notifies the parent
 * fragment or the activity.
 */
package com.bralevo.unified.dialogs.slovakia

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.ext.blockBackPress
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.webkit.ExternalPageParams
import com.bralevo.unified.dialogs.CustomMovementMethod
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.view.LoadingView

/**
 * Slovakian regulation dialog. Shows statistics about the user's monthly
 * and total bets/winnings with a possibility to redirect the user
 * to a web page by clicking on a link in the text.
 *
 * The dialog has parent container [R.layout.slovakian_dialog_container] and
 * the real content (which is reloaded after config changes) is inflated from
 * [R.layout.slovakian_afterlogin_dialog] in [SlovakianRegulationDialog.inflateView]
 */
class SlovakianRegulationDialog : DialogFragment() {
    /**
     * Assigned in onCreate. inflateView reads nested label and button styles from it by key, and
     * every read is null-tolerant.
     */
    var style: Style? = null
    /**
     * Both lateinit fields are assigned in onCreate, so inflateView and closeDialog must not run
     * before it.
     */
    lateinit var middleLayer: MiddleLayer
    lateinit var model: SlovakianViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the fragment has no activity or the application is not a
        // LobbyApplication.
        middleLayer = (activity?.application as LobbyApplication).middleLayer

        style = middleLayer.lobbyRepository.commonStyles
            .requireConfigStyle("popup_slovakian:slovakian_popup")

        val mMiddleLayer = (context?.applicationContext as LobbyApplication).middleLayer
        // The view model is scoped to this fragment, so it outlives configuration changes. The
        // factory receives the continue-button flag read from the arguments bundle.
        model = ViewModelProviders.of(
            this,
            SlovakianViewModelFactory(mMiddleLayer, continueButtonEnabledImmediately)
        ).get(SlovakianViewModel::class.java)

        // Reads the arguments bundle, so getInstance (or another caller) must set the arguments
        // before the fragment is created. If the key is missing, this defaults to true.
        isCancelable = isDialogCancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned root reaches onViewCreated, which casts it to ViewGroup, so the container
        // layout's root must be a ViewGroup.
        return inflater.inflate(R.layout.slovakian_dialog_container, container)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), android.R.style.Theme_Dialog)
            .apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Without the loading indicator the window starts undimmed. The dim is added
                    // back when the statistic LiveData emits.
                    if (!showLoadingIndicator) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }

                blockBackPress()
            }
    }

    override fun onDestroyView() {
        // Clearing the dismiss message keeps a retained instance's dialog from reporting a
        // dismissal when only its view is being torn down.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        inflateView(view as ViewGroup)
    }

    /**
     * Runs only when the activity handles configuration changes itself. The content is then
     * re-inflated into the same dialog so the new resources apply.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        view?.findViewById<FrameLayout>(R.id.container)?.let {
            inflateView(it)
        }
    }

    fun inflateView(container: ViewGroup) {
        // inflateView can run more than once, so old content is removed first to replace it rather
        // than stack a second copy.
        container.removeAllViews()

        layoutInflater.inflate(R.layout.slovakian_afterlogin_dialog, container, true)

        // Lookups use the fragment's root view rather than the container argument, and they find
        // nothing until onCreateView has returned.
        view?.findViewById<FrameLayout>(R.id.dialogBackground)
            ?.applyBasicStyle(style = style)

        view?.findViewById<TextView>(R.id.title)
            ?.applyStyle(style = style?.getStyleByKey("label:title"))

        val textStyle = style?.getStyleByKey("label:text")
        view?.findViewById<TextView>(R.id.textView)
            ?.applyStyle(textStyle, 1.0f)

        // Each link tapped in the text is wrapped in ExternalPageParams and opened through the
        // lobby, using the fragment's context.
        view?.findViewById<TextView>(R.id.textView)?.movementMethod =
            CustomMovementMethod.Builder()
                .withUrlClickListener {
                    val params = ExternalPageParams(url = it)
                    middleLayer.lobby.openUrl(requireContext(), params)
                }
                .build()

        val continueButtonStyle = style?.getStyleByKey("button:button_continue")
        view?.findViewById<Button>(R.id.continueButton)
            ?.applyButtonStyle(style = style?.getStyleByKey("button:button_continue"))

        // The old observer is removed before a new one is added, because a repeated inflateView
        // would otherwise stack observers. This one uses the fragment as owner, not
        // viewLifecycleOwner.
        model.loadingLiveData.removeObservers(this)
        model.loadingLiveData.observe(this) { isLoading ->
            val progressVisibility = if (isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val contentVisibility = if (isLoading) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // When the indicator is off, the spinner and background are left untouched. The
            // content is still hidden for as long as loading is true.
            if (showLoadingIndicator) {
                view?.findViewById<LoadingView>(R.id.contentLoadingView)
                    ?.visibility = progressVisibility
                // While loading, the background goes transparent so that only the spinner shows.
                // The style is reapplied once loading is false.
                if (isLoading) {
                    view?.findViewById<FrameLayout>(R.id.dialogBackground)
                        ?.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    view?.findViewById<FrameLayout>(R.id.dialogBackground)
                        ?.applyBasicStyle(style = style)
                }
            }
            view?.findViewById<ConstraintLayout>(R.id.content)
                ?.visibility = contentVisibility
        }

        // The statistic LiveData is nullable; if it is null, no text, dim, continue-button or
        // timer observers are set up.
        model.statistic?.removeObservers(viewLifecycleOwner)
        model.statistic?.observe(viewLifecycleOwner) { statistic ->

            if (statistic != null) {
                // The template comes from the text of the "label:text" style and is localized by
                // I18N. Placeholders match case-insensitively, so "{TotalBetsSB}" is also
                // replaced. The result is then parsed as HTML.
                val text = I18N.get(textStyle?.text ?: "")
                    .replace("{totalbetsSB}", statistic.totalBetsSB, ignoreCase = true)
                    .replace("{totalwinsSB}", statistic.totalWinsSB, ignoreCase = true)
                    .replace("{totalbetscasino}", statistic.totalBetsCasino, ignoreCase = true)
                    .replace("{totalwinscasino}", statistic.totalWinsCasino, ignoreCase = true)
                    .replace("{monthlybetsSB}", statistic.monthlyBetsSB, ignoreCase = true)
                    .replace("{monthlywinsSB}", statistic.monthlyWinsSB, ignoreCase = true)
                    .replace("{monthlybetscasino}", statistic.monthlyBetsCasino, ignoreCase = true)
                    .replace("{monthlywinscasino}", statistic.monthlyWinsCasino, ignoreCase = true)
                view?.findViewById<TextView>(R.id.textView)
                    ?.text = HtmlUtils.fromHtml(text)
            }

            // This runs on every emission, including a null statistic, and undoes the dim clearing
            // done in onCreateDialog.
            dialog?.apply {
                window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

            // This observer only ever enables the button; nothing in this class disables it.
            model.enableContinueButton()?.observe(viewLifecycleOwner) {
                view?.findViewById<Button>(R.id.continueButton)?.isEnabled = true
            }

            // The timer observer is set up only after the statistic LiveData has emitted, and it
            // is replaced on each later emission.
            model.timerValueLiveData.removeObservers(this)
            model.timerValueLiveData.observe(this) { time ->

                val text = I18N.get(continueButtonStyle?.text ?: "")
                // For example, label "Continue" with time 5 shows "Continue 5", while time 0 shows
                // just "Continue".
                val formattedText = when (time) {
                    0L -> {
                        text
                    }
                    else -> {
                        String.format("%s %d", text, time)
                    }
                }
                view?.findViewById<Button>(R.id.continueButton)?.text = formattedText

                if (time == 0L) {
                    // At zero the dialog closes itself after 500 ms, which leaves the final label
                    // visible briefly.
                    Handler().postDelayed({ closeDialog() }, 500L)
                }
            }
        }

        view?.findViewById<Button>(R.id.continueButton)
            ?.setOnClickListener {
                closeDialog()
            }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the host has saved its state. The listener
     * then receives the fixed codes 59 and 107 with no payload.
     */
    fun closeDialog() {
        dismissAllowingStateLoss()
        model.clear()
        listener?.onAlertButtonClicked(59, 107, null)
    }

    /**
     * A parent fragment that implements the interface takes precedence over the activity. If
     * neither implements it, the result is null and no callback is made.
     */
    private val listener: AlertButtonListener?
        get() {
            var listener: AlertButtonListener? = null
            if (parentFragment is AlertButtonListener) {
                listener = parentFragment as AlertButtonListener?
            } else if (activity is AlertButtonListener) {
                listener = activity as AlertButtonListener?
            }
            return listener
        }

    /**
     * The getter defaults apply only when a key is missing. Note that getInstance always writes
     * showLoadingIndicator, with its own default of false.
     */
    val isDialogCancelable: Boolean
        get() = requireArguments().getBoolean(KEY_IS_CANCELABLE, true)

    val continueButtonEnabledImmediately: Boolean
        get() = requireArguments().getBoolean(KEY_CONTINUE_BUTTON_ENABLED_IMMEDIATELY, false)

    val showLoadingIndicator: Boolean
        get() = requireArguments().getBoolean(KEY_SHOW_LOADING_INDICATOR, true)

    companion object {
        const val KEY_IS_CANCELABLE = "Is_cancelable"
        const val KEY_CONTINUE_BUTTON_ENABLED_IMMEDIATELY =
            "Continue_button_enabled_immediately"
        const val KEY_SHOW_LOADING_INDICATOR = "Show_loading_indicator"

        /**
         * @param continueButtonEnabledImmediately whether the button allowing to close
         * dialog will be enabled immediately
         * @param showLoadingIndicator whether loading progress bar will be presented
         * on the dialog in addition to the text
         * @param isCancelable whether the dialog is cancelable
         */
        fun getInstance(
            continueButtonEnabledImmediately: Boolean = false,
            showLoadingIndicator: Boolean = false,
            isCancelable: Boolean = true
        ): SlovakianRegulationDialog {
            // All three flags go into the arguments bundle, so they survive fragment recreation
            // and are read back through the getters above.
            val fragment = SlovakianRegulationDialog()
            val arguments = Bundle()
            arguments.putBoolean(
                KEY_CONTINUE_BUTTON_ENABLED_IMMEDIATELY,
                continueButtonEnabledImmediately
            )
            arguments.putBoolean(KEY_SHOW_LOADING_INDICATOR, showLoadingIndicator)
            arguments.putBoolean(KEY_IS_CANCELABLE, isCancelable)
            fragment.arguments = arguments
            return fragment
        }
    }

}
