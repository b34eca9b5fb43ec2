/*
 * Builds the form in code and sends both requests through the middle layer's user service. The
 * password request's outcome comes back on the service's login event flow, which is collected in
 * onViewCreated for the view's lifetime. The user name restore awaits its call in a coroutine and
 * writes a success or server error text into the same error view.
 */
package com.bralevo.unified.login.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.userservice.LoginState
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Native forgot-password form: user name, date of birth and e-mail are sent to the user service;
 * a success closes the screen, an error is shown under the form. Where the licensee allows it, the
 * same form restores a forgotten user name from the e-mail address (and date of birth).
 */
class ForgotPasswordFragment : Fragment() {

    /**
     * Lazy, so the application is read only once a context exists; it must be a LobbyApplication
     * or the cast throws.
     */
    private val middleLayer: MiddleLayer by lazy {
        (requireContext().applicationContext as LobbyApplication).middleLayer
    }
    /**
     * Set in onCreateView; the click handlers and the collector started in onViewCreated run only
     * after that.
     */
    private lateinit var errorView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val userName = EditText(context).apply {
            hint = I18N["LOBBY_LOGIN_USERNAME"]
            setText(arguments?.getString(USER_NAME_KEY))
        }
        val dateOfBirth = EditText(context).apply { hint = I18N["LOBBY_DATE_OF_BIRTH"] }
        val email = EditText(context).apply { hint = I18N["LOBBY_EMAIL"] }
        errorView = TextView(context)
        val send = Button(context).apply {
            text = I18N["LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"]
            setOnClickListener {
                val name = userName.text.toString().trim()
                // Only the user name is checked, and its label is shown as the message; date of
                // birth and e-mail are sent trimmed, even if empty.
                if (name.isEmpty()) {
                    errorView.text = I18N["LOBBY_LOGIN_USERNAME"]
                } else {
                    errorView.text = ""
                    middleLayer.userService.forgotPassword(
                        name, dateOfBirth.text.toString().trim(), email.text.toString().trim()
                    )
                }
            }
        }
        // a forgotten user name is sent to the e-mail address (and date of birth, where required) of the account
        val restoreUsername = middleLayer.repository.configs.licenseeSettings.restoreUsername
        val restore = Button(context).apply {
            text = I18N["LOBBY_RESTORE_USERNAME"]
            isVisible = restoreUsername.isEnabled
            setOnClickListener {
                val address = email.text.toString().trim()
                // An empty birthday is sent when none is required, whatever the field holds.
                val birthday = if (restoreUsername.isBirthdayRequired) dateOfBirth.text.toString().trim() else ""
                // && binds tighter than ||, so the e-mail is always required and the birthday only
                // when required. With both empty and the birthday required, the e-mail label is
                // shown, as the e-mail is checked first.
                if (address.isEmpty() || restoreUsername.isBirthdayRequired && birthday.isEmpty()) {
                    errorView.text = I18N[if (address.isEmpty()) "LOBBY_EMAIL" else "LOBBY_DATE_OF_BIRTH"]
                    return@setOnClickListener
                }
                errorView.text = ""
                // Cancelled with the view; any exception from restoreUsername shows the same
                // server error text.
                viewLifecycleOwner.lifecycleScope.launch {
                    errorView.text = try {
                        middleLayer.userService.restoreUsername(address, birthday)
                        I18N["LOBBY_RESTORE_USERNAME_SUCCESS"]
                    } catch (e: Exception) {
                        I18N["LOBBY_FORGOT_PASSWORD_SERVER_ERROR"]
                    }
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(userName, dateOfBirth, email, send, restore, errorView).forEach { addView(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null values are skipped, and states other than these two are ignored.
        middleLayer.userService.loginEventFlow
            .filterNotNull()
            .onEach {
                when (it.loginState) {
                    LoginState.ForgotPasswordSuccessResponse -> close()
                    LoginState.Error -> errorView.text = it.data
                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun close() {
        val navigator = activity as? ForgotPasswordContract.Navigator
        // A missing arguments bundle counts as not a sub page. Example: when opened with isSubPage
        // true inside a Navigator activity, the fragment pops itself off the parent back stack
        // instead of asking the activity.
        if (navigator != null && arguments?.getBoolean(SUB_PAGE_KEY) != true) {
            navigator.closeForgotPasswordScreen()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        private const val GAME_KEY = "game"
        private const val USER_NAME_KEY = "userName"
        private const val SUB_PAGE_KEY = "isSubPage"

        /**
         * isSubPage defaults to false, so a Navigator host closes the screen unless told
         * otherwise.
         */
        fun newInstance(gameInfo: GameInfo?, userName: String?, isSubPage: Boolean = false) =
            ForgotPasswordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(GAME_KEY, gameInfo)
                    putString(USER_NAME_KEY, userName)
                    putBoolean(SUB_PAGE_KEY, isSubPage)
                }
            }
    }
}
