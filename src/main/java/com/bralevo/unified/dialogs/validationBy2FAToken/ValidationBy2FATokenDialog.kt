/*
 * Runs a non-cancelable dialog that collects a two-factor code during login and hands it to the
 * middle layer's user service. The user can also ask for a new code or cancel the login.
 * onCreateView inflates the binding, and onViewCreated styles the views and wires the listeners.
 * The positive button validates the code and then resumes login. The negative button stops login
 * and logs out before dismissing. A 20-second resend cooldown is keyed on lastResendCodeTime,
 * which is saved in the instance state and read back in onCreate, and a countdown job shows the
 * remaining time until onDestroy cancels it.
 */
package com.bralevo.unified.dialogs.validationBy2FAToken

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.userservice.login.ValidationByFitToPlayException
import com.bralevo.middle.userservice.login.ValidationBy2FATokenException
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.databinding.DialogValidationBy2faTokenBinding
import com.bralevo.unified.dialogs.CustomMovementMethod
import com.bralevo.unified.utils.FragmentArgumentDelegate
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.cancelSafely
import com.bralevo.unified.utils.coroutines.flowCountdown
import com.bralevo.unified.utils.coroutines.uiScopeNonCancelable
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextFieldStyle
import dagger.android.support.DaggerDialogFragment
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@StabilityInferred(parameters = 0)
class ValidationBy2FATokenDialog : DaggerDialogFragment() {

    @Inject
    lateinit var middleLayer: MiddleLayer

    private lateinit var binding: DialogValidationBy2faTokenBinding

    /**
     * Held by FragmentArgumentDelegate and set only from newInstance; applyStyle copies it into
     * txtMessage.
     */
    var message: String by FragmentArgumentDelegate<String>()
        private set

    private var timerJob: Job? = null

    /**
     * Wall-clock milliseconds of the last accepted resend request. At 0, isTimerInactive is true
     * once the clock passes 20000 ms.
     */
    private var lastResendCodeTime = 0L

    /**
     * Lazy, so the lookup runs on first use in applyStyle, after the injected middleLayer is
     * available.
     */
    private val style: Style by lazy {
        middleLayer.lobbyRepository.commonStyles.requireConfigStyle(STYLE_ID)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireActivity(), R.style.Theme_AlertDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogValidationBy2faTokenBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    private fun applyStyle() {
        binding.container.applyBasicStyle(style)
        binding.btnPositive.applyButtonStyle(style.getStyleByKey("button:button_positive"))
        binding.btnNegative.applyButtonStyle(style.getStyleByKey("button:button_negative"))
        binding.txtTitle.applyStyle(style.getStyleByKey("label:title"))
        binding.txtMessage.applyStyle(style.getStyleByKey("label:message"))
        binding.txtMessage.text = message
        binding.txtError.applyTextFieldStyle(style.getStyleByKey("label:error"))
        binding.txtResendCode.applyStyle(style.getStyleByKey("label:resend_code"))
        binding.txtResendCodeTimer.applyStyle(style.getStyleByKey("label:resend_code_timer"))
        binding.editCode.applyTextFieldStyle(style.getStyleByKey("textfield:code"))
        // Starts disabled; the watcher below enables it once the field holds any text.
        binding.btnPositive.isEnabled = false
        binding.editCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString().orEmpty()
                binding.btnPositive.isEnabled = text.isNotEmpty()
                // More than six characters shows an error but leaves the button enabled. For
                // example, "1234567" (length 7) shows the error, while "123456" hides it.
                if (text.length > 6) {
                    showError(I18N.getFormatted("2FA_ENTER_6_DIGIT_CODE_ERROR", 6))
                } else {
                    hideError()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


        // The resend link starts visible and the countdown hidden; each timer emission sets these
        // from the cooldown state.
        binding.txtResendCodeTimer.visibility = View.GONE
        binding.txtResendCode.visibility = View.VISIBLE
    }


    private fun showError(errorMassage: String) {
        binding.txtError.text = errorMassage
        binding.txtError.visibility = View.VISIBLE
    }

    private fun hideError() {
        binding.txtError.visibility = View.GONE
        binding.txtError.text = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches cannot close the dialog, so only the buttons or a
        // fit-to-play exception dismiss it.
        isCancelable = false
        applyStyle()
        setupListeners()


    }

    private fun setupListeners() {
        // Resend taps arrive through the URL-template listener of the text's movement method, not
        // through a click listener.
        binding.txtResendCode.movementMethod = CustomMovementMethod.Builder()
            .withUrlTemplateClickListener {
                onResend()
            }
            .build()
        binding.btnNegative.setOnClickListener {
            // Login is stopped at once. The logout runs in a scope outside the fragment lifecycle,
            // and the dialog closes only if the logout returns without throwing; otherwise the
            // failure is only logged and the dialog stays open.
            middleLayer.userService.stopLogin()
            uiScopeNonCancelable.launch {
                try {
                    middleLayer.userService.backendLogout(
                        reason = "login_canceled_2fa",
                        useForce = false
                    )
                    dismissAllowingStateLoss()
                } catch (throwable: Throwable) {
                    // A cancellation is rewrapped with the class name read from stack frame index
                    // 2 before logging; any other throwable is logged as it is.
                    val error = if (throwable is CancellationException) CancellationException(
                        "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                        throwable
                    ) else throwable
                    Logger.e(error)
                }
            }
        }
        binding.btnPositive.setOnClickListener {
            onPositiveClick()
        }
    }

    private fun onPositiveClick() {
        hideError()
        // Blocks repeat submissions while the request runs. The finally block restores
        // clickability on every path, including the early return when there is no connection.
        binding.btnPositive.isClickable = false
        lifecycleScope.launch {
            try {
                if (!AndroidUtils.hasConnection(requireContext())) {
                    showError(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                    return@launch
                }
                // If validation throws, the dialog stays open and login is not resumed; on success
                // the dialog is dismissed before login resumes.
                middleLayer.userService.sendValidate2FA(binding.editCode.text.toString())
                dismissAllowingStateLoss()
                middleLayer.userService.resumeLoginAfter2FA()
            } catch (throwable: Throwable) {
                val error = if (throwable is CancellationException) CancellationException(
                    "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                    throwable
                ) else throwable
                error.let {
                    Logger.e(it)
                    // A fit-to-play exception closes the dialog without showing an error. Any
                    // other error is shown: UnknownHostException as the no-internet text, anything
                    // else as its own message or the generic popup error.
                    if (it is ValidationByFitToPlayException) {
                        dismissAllowingStateLoss()
                    } else {
                        showError(
                            when (it) {
                                is UnknownHostException -> I18N.get("LOBBY_NO_INTERNET_MESSAGE")
                                else -> it.message ?: I18N.get("LOBBY_POPUP_ERROR")
                            }
                        )
                    }
                }
            } finally {
                binding.btnPositive.isClickable = true
            }
        }

    }

    private fun onResend() {
        // Taps within 20 seconds of the last accepted resend are ignored.
        if (isTimerInactive()) {
            // Stamped before the coroutine starts, so a second tap in the same window is rejected
            // at once.
            lastResendCodeTime = System.currentTimeMillis()
            lifecycleScope.launch {
                try {
                    // Cancels any earlier countdown first, so only one job updates the resend
                    // views.
                    timerJob.cancelSafely()
                    timerJob = initTimer()
                    // A null or blank string means the resend succeeded; any other text is shown
                    // as the error.
                    val error = middleLayer.userService.resend2FA()
                    if (error == null || error.isBlank()) {
                        hideError()
                    } else {
                        showError(error)
                    }
                } catch (throwable: Throwable) {
                    val error = if (throwable is CancellationException) CancellationException(
                        "Cancellation of ${Thread.currentThread().stackTrace[2].className}",
                        throwable
                    ) else throwable
                    error.let {
                        Logger.e(it)
                        // For a ValidationBy2FATokenException, its player message is shown when
                        // present, else the generic error.
                        when (it) {
                            is ValidationBy2FATokenException -> showError(
                                it.playerActionShowMessage ?: I18N.get("LOBBY_POPUP_ERROR")
                            )
                            else -> showError(I18N.get("LOBBY_POPUP_ERROR"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts down from 20 seconds. Each emission sets visibility from the wall clock rather than
     * from the emitted value, and writes that value into the timer text. Because it is launched in
     * uiScopeNonCancelable rather than lifecycleScope, onDestroy must cancel it.
     */
    internal fun initTimer() = flowCountdown(TimeUnit.MILLISECONDS.toSeconds(RESEND_TIME_OUT))
        .flowOn(Dispatchers.IO)
        .onEach {
            try {
                // For example, with a resend at 0 and an emission at 5 s, the difference of 5000
                // is below 20000, so the timer shows and the link hides.
                binding.txtResendCodeTimer.isVisible = !isTimerInactive()
                binding.txtResendCode.isVisible = isTimerInactive()
                if (!isTimerInactive()) {
                    binding.txtResendCodeTimer.text =
                        I18N.getFormatted(I18N.get("2FA_VERIFICATION_RESEND_TIMER"), it)
                }
            } catch (throwable: Throwable) {
                // A failure while updating views is logged and the countdown keeps going; the
                // catch below only logs upstream failures.
                Logger.e(throwable)
            }
        }.onCompletion {}
        .catch {
            Logger.e(it)
        }
        .launchIn(uiScopeNonCancelable)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the cooldown across recreation so the resend link cannot be reused early.
        outState.putLong(LAST_RESEND_CODE_TIME_KEY, lastResendCodeTime)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            lastResendCodeTime = it.getLong(LAST_RESEND_CODE_TIME_KEY, 0L)
            // Restarts the countdown only while the saved cooldown has not run out.
            if (!isTimerInactive()) {
                timerJob.cancelSafely()
                timerJob = initTimer()
            }
        }
    }

    /**
     * For example, with last=1000, now=15000 gives 14000 < 20000, so the timer is active;
     * now=21000 gives 20000, so it is inactive.
     */
    private fun isTimerInactive() = (System.currentTimeMillis() - lastResendCodeTime) >= RESEND_TIME_OUT

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it makes the dialog full width
        // with wrapped height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The job lives outside the fragment's scopes, so it is cancelled here by hand.
        timerJob.cancelSafely()
        timerJob = null
    }

    companion object {
        const val STYLE_ID = "popup_2fa:2fa_verification_popup"
        const val DEFAULT_MESSAGE = "2FA_VERIFICATION_MESSAGE"
        const val LAST_RESEND_CODE_TIME_KEY = "last_resend_code_time_key"
        /**
         * 20000 ms, used both as the cooldown threshold and, in seconds, as the countdown length.
         */
        val RESEND_TIME_OUT = TimeUnit.SECONDS.toMillis(20L)
        fun newInstance(message: String? = null): ValidationBy2FATokenDialog {
            return ValidationBy2FATokenDialog().apply {
                // A null message falls back to the localized default text.
                this.message = message ?: I18N.get(DEFAULT_MESSAGE)
            }
        }
    }
}
