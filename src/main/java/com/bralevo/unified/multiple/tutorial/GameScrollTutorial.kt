/*
 * Draws the scroll-mode tutorial from the view model's state. It shows nothing while the state is
 * not visible, and otherwise the current step's text, a close image and a button. Button taps go
 * to the view model, except on step 1. There the caller's callback switches scroll mode on, and
 * the view model's onScrollModeChanged advances from that step once the mode is on.
 */
package com.bralevo.unified.multiple.tutorial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.platform.LocalContext
import com.bralevo.unified.html.R
import com.bralevo.unified.multiple.tutorial.viewmodel.GameScrollTutorialViewModel

/**
 * Indexed by step minus one, so step 1 reads element 0; the list needs an entry for every step up
 * to LAST_STEP, 3.
 */
private val steps = listOf(
    TutorialContent(1, "Pinch to see your games", "Pinch the game with two fingers to switch to scroll mode.", TutorialContentKt.NO_RESOURCE),
    TutorialContent(2, "Swipe to change game", "Swipe left or right to move to another open game.", TutorialContentKt.NO_RESOURCE),
    TutorialContent(3, "Spread to play", "Spread two fingers on a game to play it full screen.", TutorialContentKt.NO_RESOURCE)
)

/**
 * The scroll-mode tutorial over the games while [viewModel] shows it. On the first step the button
 * does what the step teaches: [onActivateScrollMode] switches scroll mode on.
 */
@Composable
fun GameScrollTutorial(viewModel: GameScrollTutorialViewModel, onActivateScrollMode: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    // The early return draws nothing for NOT_STARTED (0) and CLOSED (4).
    if (!state.visible) return
    val context = LocalContext.current
    // Keying on the step makes Compose drop the previous step's Tutorial and its remembered state
    // when the step changes.
    key(state.step) {
        // On LAST_STEP the button reads Got it, and the view model's onNextClicked closes the
        // tutorial instead of advancing.
        Tutorial(
            tutorialContent = steps[state.step - 1],
            closeImageUrl = "android.resource://${context.packageName}/${R.drawable.g1b_tutorial_close}",
            dontShowCheckboxSelected = state.dontShowAgain,
            dontShowCheckboxCallback = viewModel::onDontShowAgainChanged,
            onNextClicked = {
                if (state.isActivateScrollModeTutorialPart()) onActivateScrollMode() else viewModel.onNextClicked()
            },
            onCloseClicked = viewModel::onCloseClicked,
            buttonText = if (state.step == GameScrollTutorialViewModel.LAST_STEP) "Got it" else "Next"
        )
    }
}
