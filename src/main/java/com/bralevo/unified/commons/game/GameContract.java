/*
 * Groups two callback contracts for a game screen: a View that listens for server messages and
 * reports loading, sound, login, reconnection, alert, pause and scroll events, and a Navigator
 * that goes to a game or its info page by game code and type ID, or to playing for real. The
 * View's finalize takes a continuation, so callers run it as a suspending step. DefaultImpls gives
 * fixed answers to four message checks that an implementation can hand off to.
 */
package com.bralevo.unified.commons.game;

import android.os.Bundle;

import com.bralevo.unified.commons.ServerMessagesListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GameContract {

    interface View extends ServerMessagesListener {

        boolean isLoadingVisible();

        void setLoadingVisible(boolean visible);

        void onReconnectionDialogClose();

        void updateSoundSetting(boolean soundOn);

        /**
         * Suspending step: the result arrives through the continuation, and the Object return lets
         * an implementation either finish at once or signal that it has suspended.
         */
        @Nullable
        Object finalize(@NotNull Continuation<? super Unit> $completion);

        void showHelpSearch();

        @NotNull
        AtomicBoolean isGameBusy();

        void onLoggedIn();

        void onLoginFailed();

        void onReconnected();

        void addOnGameLoadedListener(@NotNull Function0<Unit> listener);

        void sendPauseCommand(boolean isInProgress);

        void onAlertCheckBoxStateChanged(int alertID, boolean isChecked);

        void onAlertButtonClicked(int alertID, int buttonID, @Nullable Bundle params);

        void onAlertUrlClicked(int alertID, @NotNull String url);

        void onAfterFinished();

        void onScrollModeChanged(boolean manualScroll, boolean showArrows);

        /**
         * Each helper ignores the view passed in and returns a constant: true for the three allow
         * or can checks and false for shouldSkipMessage, so by default messages are shown and none
         * are skipped.
         */
        final class DefaultImpls {
            public static boolean allowShowFSB2Dialog(@NotNull View $this) {
                return true;
            }

            public static boolean canShowMessage(@NotNull View $this) {
                return true;
            }

            public static boolean canShowWaitingMessages(@NotNull View $this) {
                return true;
            }

            public static boolean shouldSkipMessage(@NotNull View $this) {
                return false;
            }
        }
    }

    interface Navigator {
        void goToGame(@NotNull String gameCode, @NotNull String gameTypeID);

        void openGameInfo(@NotNull String gameCode, @NotNull String gameTypeID);

        void onPlayForReal();
    }
}
