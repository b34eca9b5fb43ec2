/*
 * Runs an automatic login screen that shows only a loading view while a presenter carries out the
 * login using credentials and tokens taken from the fragment arguments. createPresenter restores
 * or creates the parcelable model, gets the popup manager from the view model, builds the
 * presenter and feeds it the arguments and optional extras. The presenter then calls back through
 * the view methods to show or hide progress, show terms or fit-to-play dialogs, or dismiss.
 * Waiting messages are switched off in onCreate and switched back on in onDestroy only under the
 * conditions checked there.
 */
package com.bralevo.unified.login.autologin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.R
import com.bralevo.unified.commons.dialogs.AlertButtonListener
import com.bralevo.unified.commons.fragmentscope.FragmentScope
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.login.LoginViewModel
import com.bralevo.unified.login.loginpopups.LoginPopupsManager
import com.bralevo.unified.login.loginpopups.LoginPopupsManagerImpl
import com.bralevo.unified.login.showFitToPlayDialog
import com.bralevo.unified.login.showTermsAndConditions
import com.bralevo.unified.ui.BaseFragment
import com.bralevo.unified.view.LoadingView
import com.bralevo.unified.waitingmessages.WaitingMessagesManager

class AutoLoginFragment : BaseFragment<AutoLoginContract.Presenter, AutoLoginContract.Navigator>(), AutoLoginContract.View, AlertButtonListener {

    private var loadingView: LoadingView? = null
    private val loginViewModel: LoginViewModel by viewModels()
    lateinit var loginPopupsManager: LoginPopupsManager
    var model: AutoLoginModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        middle.waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Disabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_auto_login, container, false)
        // The root of the layout must be a LoadingView, since this cast throws otherwise.
        loadingView = view as LoadingView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The styling below is applied only when both the shared config style and its progress
        // entry exist; otherwise the default progress look stays.
        loadingView!!.progressView.isIndeterminate = true
        val shared = middle.repository.commonStyles.getConfigStyle("shared:shared_")
        if (shared != null) {
            val progressView = shared.getStyleByKey("progress:progress_")
            if (progressView != null) {
                loadingView!!.progressView.applyStyle(progressView)
            }
        }
    }

    override fun onAlertButtonClicked(alertId: Int, buttonId: Int, data: Bundle?) {
        if (alertId == ALERT_ID_TERMS_AND_CONDITIONS) {
            // Button id 0 counts as accepting the terms, and any other button id counts as
            // declining.
            presenter!!.acceptTermsAndConditions(buttonId == 0)
        }

        // This runs for every alert, including the terms alert, after the presenter has been told.
        loginPopupsManager.onLoginPopupButtonPressed(alertId, buttonId, data);
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The popup manager is first created with the activity's fragment manager; after a restore
        // it is switched to this fragment's child manager, and the cast throws for any other
        // implementation.
        super.onViewStateRestored(savedInstanceState)
        (loginPopupsManager as LoginPopupsManagerImpl).fragmentManager = childFragmentManager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // createPresenter reads the model back under this same key.
        outState.putParcelable(MODEL, model)
        loginPopupsManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState)
    }

    override fun createPresenter(savedInstanceState: Bundle?): AutoLoginContract.Presenter {
        // On restore the model must be present under MODEL, because a missing entry makes the
        // non-null cast throw.
        model = if (savedInstanceState != null) savedInstanceState.getParcelable<AutoLoginModel>(MODEL) as AutoLoginModel else AutoLoginModel()
        // loginPopupsManager is lateinit, so onAlertButtonClicked, onSaveInstanceState and
        // onDestroy depend on this line having run first.
        loginPopupsManager = loginViewModel.getLoginPopupsManager(requireActivity().supportFragmentManager, null, savedInstanceState);
        val presenter = AutoLoginPresenter(this, navigator, middle, model!!, loginPopupsManager, lifecycleScope)
        this.presenter = presenter
        // These keys must match the ones written in newInstance, and a missing key yields null.
        presenter.setLoginData(requireArguments().getString("EXTRA_USERNAME"), requireArguments().getString("EXTRA_PASSWORD"), requireArguments().getString("TEMPTOKEN"),
                requireArguments().getString("EXTERNAL_TOKEN"));
        val extrasBundle = requireArguments().getBundle(EXTRAS_BUNDLE)
        if (extrasBundle != null) {
            val gameInfo = extrasBundle.getParcelable<GameInfo>("EXTRA_GAME_INFO")
            val trackRegistration = extrasBundle.getBoolean("EXTRA_TRACK_REGISTRATION", false)
            val openUrlAfterSignUp = extrasBundle.getString("EXTRA_OPEN_URL_AFTER_SIGN_UP", null)
            val redirectUrl = extrasBundle.getString("REDIRECT_URL")
            // This is an unchecked cast, and it gives null when the key is absent.
            val customTokens = extrasBundle.getSerializable("CUSTOM_TOKENS") as HashMap<String, String>?
            val shouldStayOnPage = extrasBundle.getBoolean("STAY_ON_PAGE_AFTER_AUTO_LOGIN", false)

            // Extras reach the presenter only when newInstance was given a bundle; otherwise the
            // presenter keeps its own defaults.
            presenter.setTokens(customTokens)
            presenter.gameInfo = gameInfo
            presenter.trackRegistration = trackRegistration
            presenter.afterSignupUrl = openUrlAfterSignUp
            presenter.redirectUrl = redirectUrl
            presenter.stayOnPageAfterLogin = shouldStayOnPage
        }
        return presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(loginPopupsManager)
        val activity = getFragmentActivity()

        // Waiting messages come back only when the screen truly finishes rather than during a
        // configuration change. A null presenter makes the comparison null rather than false, so
        // they stay disabled then.
        if (activity != null && !activity.isChangingConfigurations && presenter?.isLaunchingGame() == false) {
            middle.waitingMessagesManager.state = WaitingMessagesManager.WaitingMessagesState.Enabled
        }
    }

    override val fragmentScope: FragmentScope
        get() = FragmentScope.OUT_OF_SCOPE

    override fun showProgressView() {
        if (loadingView != null) {
            loadingView!!.visibility = View.VISIBLE
        }
    }

    override fun hideProgressView() {
        if (loadingView != null) {
            loadingView!!.visibility = View.GONE
        }
    }

    override fun showTermsAndConditions(rawHtml: String) {
        showTermsAndConditions(this, middle, rawHtml)
    }

    override fun showFitToPlay() {
        showFitToPlayDialog(this, middle)
    }

    override fun dismiss() {
        // Every fragment in the activity that implements AutoLoginListener is notified, and this
        // method does not remove this fragment itself.
        val activity = getFragmentActivity()
        if (activity != null) {
            val fragments = activity.supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is AutoLoginListener) {
                    fragment.onAutoLoginFinished()
                }
            }
        }
    }

    companion object {
        const val MODEL = "model"
        const val EXTRAS_BUNDLE = "EXTRAS_BUNDLE"
        /**
         * This id is matched in onAlertButtonClicked to route terms answers to the presenter.
         */
        const val ALERT_ID_TERMS_AND_CONDITIONS = 1000


        fun newInstance(username: String?, password: String?, tempToken: String?, externalToken: String?, extras: Bundle?): AutoLoginFragment {
            val fragment = AutoLoginFragment()
            val args = Bundle()
            args.putString("EXTRA_USERNAME", username)
            args.putString("EXTRA_PASSWORD", password)
            args.putString("TEMPTOKEN", tempToken)
            args.putString("EXTERNAL_TOKEN", externalToken)
            // With null extras, EXTRAS_BUNDLE is left out, so createPresenter skips the extra
            // setup.
            if (extras != null) {
                args.putBundle(EXTRAS_BUNDLE, extras)
            }
            fragment.arguments = args
            return fragment
        }
    }


}
