/*
 * Contract for a step that takes a flow of RegulationPanelUIState values and returns another flow
 * of them; the transformation is left to implementations.
 */
package com.bralevo.regulation.usecase.regulation_panel;

import com.bralevo.core.model.ui.regulation.panel.RegulationPanelUIState;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface RegulationConfigUseCase {
    @NotNull
    Flow<RegulationPanelUIState> invoke(@NotNull Flow<RegulationPanelUIState> uiStates);
}
