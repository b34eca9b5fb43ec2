/*
 * Builds its views in code: a vertical LinearLayout holding a lock icon, a title, a message and
 * three buttons. Their texts and visibility come from the arguments Bundle. Subclasses react by
 * overriding onButtonClick and reach their host through callListener. The setters used after
 * creation write into the arguments and rebind at once, so the texts are kept with the arguments
 * when the fragment is recreated. View references are dropped in onDestroyView.
 */
package com.bralevo.unified.dialogs.biometrics

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.login.biometrics.OfferBiometricsResult

/**
 * Base of the biometrics dialogs: a logo, a title, a message and up to three buttons, all read
 * from the arguments a Builder made. A button closes the dialog and reports its position among
 * the buttons shown, in the order positive, negative, neutral.
 */
abstract class BiometricsDialog : DialogFragment() {

    /** Told of the results of the setup dialogs; the parent fragment or else the activity. */
    interface BiometricsDialogListener {
        fun onSetupDialogContinueClick()
        fun onOfferBiometricsResult(result: OfferBiometricsResult)
    }

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Read again on each access; requireContext throws while the dialog isn't attached.
     */
    protected val analytics: Analytics
        get() = (requireContext().applicationContext as LobbyApplication).middleLayer.analytics

    /** Colour behind the dialog; 0 keeps the default dim. */
    open val shadowColor: Int = 0

    private var logoView: ImageView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    /**
     * Keyed by the argument key that holds each button's text, and filled in onCreateView in
     * BUTTON_KEYS order.
     */
    private val buttons = mutableMapOf<String, Button>()

    abstract fun onButtonClick(buttonPosition: Int)

    /** Back answers as the third button does: the offer's not now, the login's cancel. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onButtonClick(2)
    }

    open fun close() {
        dismissAllowingStateLoss()
    }

    protected fun callListener(block: (BiometricsDialogListener) -> Unit) {
        // The parent fragment is preferred over the activity; when neither implements the
        // listener, the block is skipped without error.
        val listener = parentFragment as? BiometricsDialogListener ?: activity as? BiometricsDialogListener
        listener?.let(block)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = arguments ?: Bundle()
        // shadowColor is a colour resource id resolved through ContextCompat, and is applied only
        // when a subclass overrides the 0 default.
        if (shadowColor != 0) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, shadowColor)))
        }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        logoView = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_lock_lock)
            // A missing logo key reads as false, so the logo stays hidden unless the arguments ask
            // for it.
            isVisible = args.getBoolean(KEY_LOGO)
        }
        titleView = TextView(context)
        messageView = TextView(context)
        root.addView(logoView)
        root.addView(titleView)
        root.addView(messageView)
        // All three buttons are created even without text; bindTexts hides the empty ones. A click
        // passes the button's argument key, not an index.
        BUTTON_KEYS.forEach { key ->
            buttons[key] = Button(context).also { button ->
                button.setOnClickListener { onButtonPressed(key) }
                root.addView(button)
            }
        }
        bindTexts()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logoView = null
        titleView = null
        messageView = null
        buttons.clear()
    }

    private fun onButtonPressed(key: String) {
        // Counts only the buttons with text. For example, if positive and neutral are set but
        // negative is not, shown is [positive, neutral], so neutral reports 1, not 2.
        // requireArguments throws when there are no arguments.
        val shown = BUTTON_KEYS.filter { !requireArguments().getString(it).isNullOrEmpty() }
        val position = shown.indexOf(key)
        // The dialog is dismissed before the subclass hears of the click, so onButtonClick runs
        // while the dialog is already closing.
        dismissAllowingStateLoss()
        onButtonClick(position)
    }

    private fun bindTexts() {
        // Without arguments nothing is bound, and every view keeps its default text and
        // visibility.
        val args = arguments ?: return
        titleView?.apply {
            text = args.getString(KEY_TITLE)
            // Hidden when the argument is missing or empty.
            isVisible = !text.isNullOrEmpty()
        }
        messageView?.apply {
            text = args.getString(KEY_MESSAGE)
            isVisible = !text.isNullOrEmpty()
        }
        buttons.forEach { (key, button) ->
            button.text = args.getString(key)
            button.isVisible = !button.text.isNullOrEmpty()
        }
    }

    private fun putText(key: String, value: String) {
        (arguments ?: Bundle().also { arguments = it }).putString(key, value)
        bindTexts()
    }

    fun setTitle(title: String) = putText(KEY_TITLE, title)

    fun setMessage(message: String) = putText(KEY_MESSAGE, message)

    fun setPositiveButton(text: String) = putText(KEY_POSITIVE, text)

    /** Marks the logo once the device has read the biometrics. */
    fun setBiometricsDetected() {
        // Does nothing before the view exists or after it is destroyed.
        logoView?.isActivated = true
    }

    class Builder {
        /**
         * Each setter writes one key and returns the builder for chaining; calling a setter twice
         * keeps the later value.
         */
        val bundle = Bundle()

        fun requestId(id: Int) = apply { bundle.putInt(KEY_REQUEST_ID, id) }
        fun setLogo(show: Boolean) = apply { bundle.putBoolean(KEY_LOGO, show) }
        fun setTitle(title: String) = apply { bundle.putString(KEY_TITLE, title) }
        fun setMessage(message: String) = apply { bundle.putString(KEY_MESSAGE, message) }
        fun setPositiveButton(text: String) = apply { bundle.putString(KEY_POSITIVE, text) }
        /**
         * Also turns the logo on, overriding an earlier setLogo(false).
         */
        fun setPositiveButtonWithImage(text: String) = apply {
            bundle.putString(KEY_POSITIVE, text)
            bundle.putBoolean(KEY_LOGO, true)
        }
        fun setNegativeButton(text: String) = apply { bundle.putString(KEY_NEGATIVE, text) }
        fun setNeutralButton(text: String) = apply { bundle.putString(KEY_NEUTRAL, text) }
        fun setTryLoginByBiometrics(value: Boolean) = apply { bundle.putBoolean(KEY_TRY_LOGIN, value) }
    }

    companion object {
        private const val KEY_REQUEST_ID = "request_id"
        private const val KEY_LOGO = "logo"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positive_button"
        private const val KEY_NEGATIVE = "negative_button"
        private const val KEY_NEUTRAL = "neutral_button"
        private const val KEY_TRY_LOGIN = "try_login_by_biometrics"
        /**
         * Fixes the order in which positions are counted: positive 0, negative 1, neutral 2 when
         * all three are shown.
         */
        private val BUTTON_KEYS = listOf(KEY_POSITIVE, KEY_NEGATIVE, KEY_NEUTRAL)
    }
}
