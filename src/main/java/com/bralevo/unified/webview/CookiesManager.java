/*
 * Contract for session teardown: clearing cookies, suspending logout, returning to the main
 * screen, and a lifecycle-bound UI scope.
 */
package com.bralevo.unified.webview;

import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CookiesManager {
    void clearCookies();

    void goToMainScreen();

    @Nullable
    Object logout(@NotNull Continuation<? super Unit> continuation);

    @NotNull
    LifecycleCoroutineScope getUiScope();

    boolean shouldLogoutAfterLostConnection();
}
