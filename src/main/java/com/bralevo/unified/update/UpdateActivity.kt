/*
 * Hosts the app-update prompt. The launch intent's force, Google Play and URL extras are packed
 * into an IntentData that builds the view model. UpdateScreen is drawn from the view model's UI
 * state, and its button callbacks go straight to the view model. Navigation actions from the view
 * model open a Play Store page or finish the activity with a result. The result starts as
 * cancelled and becomes RESULT_OK only on NavigateBack.
 */
package com.bralevo.unified.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.core.model.ui.updatescreen.IntentData
import com.bralevo.core.model.ui.updatescreen.UpdateScreenNavigationAction
import com.bralevo.core.ui.screen.updatescreen.UpdateScreen
import com.bralevo.core.ui.theme.AppTheme
import com.bralevo.unified.BaseStyleActivity
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.ext.addOnBackPressedCallback
import kotlinx.coroutines.launch

class UpdateActivity : BaseStyleActivity() {

    companion object {
        /**
         * If an extra is missing, each boolean becomes false and the URL becomes null.
         */
        const val EXTRA_KEY_IS_FORCE = "is_force"
        const val EXTRA_KEY_IS_GOOGLE_PLAY = "is_google_play"
        const val EXTRA_KEY_GOOGLE_URL_FROM_JSON = "update_google_play_url_from_json"
    }

    /**
     * viewModels is lazy, so this factory runs and reads the intent extras only the first time
     * viewModel is used. That happens inside setContent, after super.onCreate.
     */
    private val viewModel: UpdateScreenViewModel by viewModels {
        UpdateScreenViewModelFactory(
            middleLayer,
            IntentData(
                intent.getBooleanExtra(EXTRA_KEY_IS_FORCE, false),
                intent.getBooleanExtra(EXTRA_KEY_IS_GOOGLE_PLAY, false),
                intent.getStringExtra(EXTRA_KEY_GOOGLE_URL_FROM_JSON),
            ),
            application,
        )
    }

    // The external page action already opened, so a redelivered state does not open it again
    private var handledExternalPageAction: UpdateScreenNavigationAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled unless the user leaves through NavigateBack
        setResult(Activity.RESULT_CANCELED)
        setContent {
            val updateScreenUiState by viewModel.updateScreenUiState.collectAsStateWithLifecycle()
            AppTheme {
                UpdateScreen(
                    uiState = updateScreenUiState,
                    onLaterClicked = viewModel::updateActive,
                    onUpdateClicked = viewModel::onContinueClicked,
                    onOkClicked = viewModel::onConfirmation,
                    onCloseClicked = viewModel::onDismissRequest,
                )
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Collecting runs only while the activity is resumed. Leaving for the store pauses
                // it. On return, collection restarts and the flow's current action is delivered
                // again.
                viewModel.navigationScreenStateFlow.collect {
                    when (it) {
                        UpdateScreenNavigationAction.Idle -> Unit
                        UpdateScreenNavigationAction.NavigateToGooglePlayAppPage -> {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                // Builds a market URI from this app's own package name. The
                                // activity then finishes with RESULT_CANCELED.
                                data = Uri.parse("market://details?id=" + packageName)
                            }
                            startActivity(intent)
                            setResult(Activity.RESULT_CANCELED)
                            ActivityCompat.finishAfterTransition(this@UpdateActivity)
                        }
                        is UpdateScreenNavigationAction.NavigateToGooglePlayExternalPage -> {
                            // This checks identity, not equality. If the same instance is
                            // delivered again after a resume, the page is not reopened, but a new
                            // action object opens it. A null url still marks the action handled,
                            // without opening anything.
                            if (it !== handledExternalPageAction) {
                                handledExternalPageAction = it
                                it.url?.let { url -> AndroidUtils.openInGooglePlay(this@UpdateActivity, url) }
                            }
                        }
                        UpdateScreenNavigationAction.NavigateBack -> {
                            setResult(Activity.RESULT_OK)
                            ActivityCompat.finishAfterTransition(this@UpdateActivity)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Back presses go to the view model. This activity finishes only from the navigation
        // collector above.
        addOnBackPressedCallback { viewModel.onBackPressed() }
    }

}
