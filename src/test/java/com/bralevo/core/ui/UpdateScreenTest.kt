/*
 * Renders the update screen in the forced and optional states and checks which buttons it offers
 * and which callbacks they call. show composes the screen, idles the looper, then keys every
 * clickable semantics node by the texts under it, so the test can address buttons by label. Each
 * callback appends its own word to a list shared across both renders, so the list records the
 * order of clicks.
 */
package com.bralevo.core.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.bralevo.core.model.ui.config.ButtonConfig
import com.bralevo.core.model.ui.config.TextConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewConfig
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUIState
import com.bralevo.core.model.ui.updatescreen.UpdateScreenUpdateState
import com.bralevo.core.ui.screen.updatescreen.UpdateScreen
import com.bralevo.core.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateScreenTest {

    private fun button(text: String) = ButtonConfig(
        viewConfig = ViewConfig(isVisible = true),
        textLabelConfig = TextLabelConfig(ViewConfig(isVisible = true), TextConfig(text = text)),
    )

    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Shows the screen in [state]; returns its clickable nodes by their text. */
    private fun show(state: UpdateScreenUpdateState, calls: MutableList<String>): Map<String, SemanticsNode> {
        // Both buttons are configured visible in every state, so a button missing from the result
        // was hidden by the screen's own handling of the state.
        val uiState = UpdateScreenUIState(
            updateState = state,
            updateDownloadButtonConfig = button("Download"),
            updateCancelButtonConfig = button("Later"),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                // The four lambdas fill UpdateScreen's callbacks in parameter order, each tagged
                // with a distinct word so the test can tell which one fired.
                UpdateScreen(uiState, { calls += "download" }, { calls += "continue" }, { calls += "ok" }, { calls += "close" })
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The key joins the texts of the clickable node and of all its descendants, so a label
        // held by the button itself or by a child both count; two buttons with the same text would
        // collapse into one entry.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
        return root.all().filter { it.config.contains(SemanticsActions.OnClick) }
            .associateBy { node -> node.all().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.joinToString { it.text } }
    }

    @Test
    fun forcedUpdateOffersOnlyTheDownloadWhileOptionalLetsThePlayerGoOn() {
        val calls = mutableListOf<String>()
        // In ForceUpdate the keys are only Download, so the visible Later config is ignored in
        // that state.
        assertEquals(setOf("Download"), show(UpdateScreenUpdateState.ForceUpdate(isStarted = true), calls).keys)

        val optional = show(UpdateScreenUpdateState.OptionalUpdate(isStarted = false), calls)
        assertEquals(setOf("Download", "Later"), optional.keys)
        // Nothing was clicked during the forced render, so the list holds only these two clicks:
        // Later maps to the continue callback and Download to the download one, giving
        // ["continue", "download"].
        optional.getValue("Later").config[SemanticsActions.OnClick].action?.invoke()
        optional.getValue("Download").config[SemanticsActions.OnClick].action?.invoke()
        assertEquals(listOf("continue", "download"), calls)
    }
}
