/*
 * Shows a full-screen dialog that cannot be cancelled, hosting an ExternalPageFragment for the
 * marketing-preference page and styled from lobby config. Callers suspend in the companion show()
 * until close() resumes them. The waiting continuation lives in a companion field shared by all
 * instances, so only one waiter is kept, and a new show() completes the previous one. close()
 * dismisses the dialog, then completes and clears that continuation.
 */
package com.bralevo.unified.dialogs.marketpreference

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.utils.coroutines.complete
import com.bralevo.unified.utils.extentions.applyBasicStyle
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MarketingPreferenceDialog : DaggerDialogFragment(), MarketingPreferenceCloseable {
    @set:Inject
    lateinit var middleLayer: MiddleLayer

    override fun close() {
        dismiss()
        // Resumes the suspended show() caller only if its coroutine is still active; the field is
        // cleared either way, so a second close() does nothing.
        if (continuation?.context?.isActive == true) {
            continuation?.complete()
        }
        continuation = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_marketing_preference, container, false)
    }

    /**
     * Lazy so middleLayer is read only after injection; it is first accessed in onViewCreated.
     */
    private val style: Style by lazy {
        return@lazy middleLayer.lobbyRepository.commonStyles.requireConfigStyle(STYLE_ID)
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside touches cannot dismiss the dialog, which would otherwise leave
        // the show() caller suspended.
        this.isCancelable = false
        val dialog = dialog
        dialog?.let {
            val window = dialog.window
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val decorView = decorView
                // On API 30+ the bars are shown through the insets controller and onStart returns
                // early; older versions clear the fullscreen flag and reset systemUiVisibility
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insetsController = decorView.windowInsetsController
                    insetsController?.let {
                        it.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    }
                    return
                }
                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.applyBasicStyle(style.getStyleByKey(CONTENT_ID))
        val container = view.findViewById<FragmentContainerView>(R.id.container)
        container.applyBasicStyle(style.getStyleByKey(WEB_VIEW_ID))
        // Only on a fresh creation; after recreation the child fragment manager restores the
        // existing page, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ExternalPageFragment.Builder().apply {
                noHeader = true
                withUrlId(UrlType.MARKETING_PREFERENCE_PAGE.id)
            }.build()
            childFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    companion object {
        const val STYLE_ID = "marketing_preference_dialog:marketing_preference_dialog_"
        private var continuation: Continuation<Unit>? = null

        const val WEB_VIEW_ID = "view:webview"
        const val CONTENT_ID = "view:content"

        suspend fun show(manager: FragmentManager) {
            withContext(Dispatchers.Main + Job()) {
                MarketingPreferenceDialog().show(manager, "MARKETING_PREFERENCE_DIALOG_TAG")
            }
            // Suspends until the dialog is closed
            withContext(Dispatchers.Unconfined) {
                // Any earlier active waiter is completed before being replaced, and cancellation
                // clears the field only if it still holds this continuation, so a newer waiter is
                // never cleared.
                suspendCancellableCoroutine<Unit> { cont ->
                    continuation?.let { previous ->
                        if (previous.context.isActive) previous.complete()
                    }
                    continuation = cont
                    cont.invokeOnCancellation {
                        if (continuation === cont) continuation = null
                    }
                }
            }
        }
    }
}
