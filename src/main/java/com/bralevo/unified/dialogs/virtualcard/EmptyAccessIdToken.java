/*
 * Checked exception with no message or cause, and both constructors build the same empty instance.
 */
package com.bralevo.unified.dialogs.virtualcard;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class EmptyAccessIdToken extends Exception {

    public static final int $stable = 0;

    public EmptyAccessIdToken() {}

    public EmptyAccessIdToken(int unused) {}
}
