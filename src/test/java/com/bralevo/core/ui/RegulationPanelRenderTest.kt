/*
 * Renders the lobby regulation panel in a Robolectric activity, then reads the Compose semantics
 * tree to check the shown texts and that a click hands the item's URL to the callback. findRoot
 * walks the view hierarchy down to the Compose root, and all() flattens the semantics tree so that
 * texts and click actions can be gathered from every node.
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
import com.bralevo.core.model.ui.config.TextConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewConfig
import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState
import com.bralevo.core.ui.common.regulation.panel.lobby.SwedenLobbyRegulationPanel
import com.bralevo.core.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegulationPanelRenderTest {

    private fun label(text: String) =
        TextLabelConfig(ViewConfig(isVisible = true), TextConfig(text = text))

    /**
     * Depth-first search over the decor view: the first child subtree holding a ViewRootForTest
     * wins, and a leaf view that is not one gives null.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Lists a parent before its children, so the collected texts come out in tree order, which the
     * exact-list assertion depends on.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun lobbyPanelShowsItemsAndClickOpensItsUrl() {
        val clicked = mutableListOf<String>()
        val date = RegulationItemConfig(isVisible = true, textConfig = label("01/06"), itemType = RegulationItemType.DATE)
        val rules = ClickableRegulationItemConfig(
            RegulationItemConfig(isVisible = true, textConfig = label("Spelpaus"), itemType = RegulationItemType.REGULATIONS),
            openUrl = "https://example.test/spelpaus"
        )
        // setup() takes the activity through create, start and resume, so setContent has a live
        // window to compose into.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                SwedenLobbyRegulationPanel(RegulationPanelUIState(contentConfig = listOf(date, rules)), { clicked += it })
            }
        }
        // Idling the main looper lets the pending composition run before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The unmerged tree keeps each Text on its own node instead of merging it into a clickable
        // parent, so the list holds one entry per label.
        val nodes = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all()
        val texts = nodes.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertEquals(listOf("01/06", "Spelpaus"), texts)

        // The clickable row holding "Spelpaus" hands its URL on; the date item has no click target for a URL.
        nodes.filter { it.config.contains(SemanticsActions.OnClick) }.forEach {
            it.config[SemanticsActions.OnClick].action?.invoke()
        }
        // Every clickable node is invoked, so the single URL in the list shows that only the
        // regulations row calls back and the date row does not.
        assertEquals(listOf("https://example.test/spelpaus"), clicked)
    }
}
