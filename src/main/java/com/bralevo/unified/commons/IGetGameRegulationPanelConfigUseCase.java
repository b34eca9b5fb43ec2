/*
 * Single-method use case whose invoke() returns a Kotlin Flow of untyped Object values.
 */
package com.bralevo.unified.commons;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface IGetGameRegulationPanelConfigUseCase {

    @NotNull
    Flow<Object> invoke();
}
