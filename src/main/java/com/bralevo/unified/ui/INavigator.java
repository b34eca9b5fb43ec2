/*
 * Extends AppLauncher with three navigation actions, each with an empty default body. An
 * implementation overrides only the ones it handles, and the others do nothing when called.
 */
package com.bralevo.unified.ui;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface INavigator extends AppLauncher {
    default void navigateToForceUpdateScreen() {
    }

    /**
     * All five arguments may be null, and the default ignores them.
     */
    default void showAutoLogin(@Nullable String appId, @Nullable String lobbyUrl, @Nullable String platformGatewayUrl, @Nullable String cloudGatewayUrl, @Nullable Bundle errors) {
    }

    default void showSearch() {
    }

    /**
     * Mirrors every default, including the inherited launchApp, as a static no-op taking the
     * navigator as $this. None of them forwards to the instance method.
     */
    public final class DefaultImpls {
        public static void showAutoLogin(@NotNull INavigator $this, @Nullable String appId, @Nullable String lobbyUrl, @Nullable String platformGatewayUrl, @Nullable String cloudGatewayUrl, @Nullable Bundle errors) {
        }

        public static void navigateToForceUpdateScreen(@NotNull INavigator $this) {
        }

        public static void launchApp(@NotNull INavigator $this, boolean finishCurrentActivity) {
        }

        public static void showSearch(@NotNull INavigator $this) {
        }
    }
}
