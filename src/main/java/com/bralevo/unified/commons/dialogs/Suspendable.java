/*
 * Gives observers a read-only Boolean StateFlow to collect.
 */
package com.bralevo.unified.commons.dialogs;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface Suspendable {

    @NotNull StateFlow<Boolean> isNotificationSuspendStateFlow();

}
