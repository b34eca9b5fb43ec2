/*
 * Backs Suspendable with one static MutableStateFlow that starts at false, so every instance,
 * INSTANCE included, returns the same flow.
 */
package com.bralevo.unified.commons.dialogs;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class SuspendableImpl implements Suspendable {

    @NotNull
    public static final MutableStateFlow<Boolean> isNotificationSuspendStateFlow = StateFlowKt.MutableStateFlow(false);

    @NotNull
    public static final SuspendableImpl INSTANCE = new SuspendableImpl();

    public SuspendableImpl() {
    }

    @NotNull
    @Override
    public MutableStateFlow<Boolean> isNotificationSuspendStateFlow() {
        // The return type narrows to MutableStateFlow, so callers typed as SuspendableImpl can
        // also set the value.
        return isNotificationSuspendStateFlow;
    }
}
