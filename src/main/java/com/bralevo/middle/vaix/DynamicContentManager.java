/*
 * Contract for a manager that is initialised, reports whether dynamic sections and named
 * properties are dynamic, and exposes a SharedFlow of Unit signals.
 */
package com.bralevo.middle.vaix;

import kotlin.Unit;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

public interface DynamicContentManager {
    void init();
    boolean isDynamicSectionAvailable();
    boolean isDynamic(@NotNull String propertyName);
    @NotNull
    SharedFlow<Unit> getGameSectionsUpdateState();
}
