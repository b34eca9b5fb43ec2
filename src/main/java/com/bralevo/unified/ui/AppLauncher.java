/*
 * launchApp has an empty default body, so implementers need not override it. DefaultImpls repeats
 * that empty behaviour as a static method that takes the receiver.
 */
package com.bralevo.unified.ui;

import org.jetbrains.annotations.NotNull;

public interface AppLauncher {
    default void launchApp(boolean finishCurrentActivity) {
    }

    public final class DefaultImpls {
        public static void launchApp(@NotNull AppLauncher $this, boolean finishCurrentActivity) {
        }
    }
}
