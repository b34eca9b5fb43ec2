/*
 * Pairs a view contract and a presenter contract for a web-based bingo lobby. The presenter
 * receives lifecycle events, back-button presses, page timeouts, web-view errors and posted
 * message strings, and it supplies the lobby config. The view closes the game, loads the lobby
 * URL, or shows a blank page or a fatal error. The view also receives server messages, and its
 * default gates allow messages and dialogs unless an implementation overrides them.
 */
package com.bralevo.unified.bingo.nextgen;

import android.content.Context;
import android.os.Bundle;

import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.ServerMessagesListener;
import com.bralevo.unified.commons.model.WebBingoLobbyConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BingoLobbyContract {

    interface View extends ServerMessagesListener {
        /**
         * Returns true by default, so the FSB2 dialog is allowed unless a view overrides this.
         */
        default boolean allowShowFSB2Dialog() {
            return true;
        }

        void closeGame(boolean gameFailed);

        void forceClose();

        void onAlertButtonClicked(int providerId, int buttonId, @Nullable Bundle data);

        void onAlertCheckBoxStateChanged(int providerId, boolean checkState);
        void onLobbyUrl(@NotNull String uri);

        void showBlankPage();
        void showFatalError();

        default boolean canShowMessage() {
            return true;
        }

        default boolean canShowWaitingMessages() {
            return true;
        }

        /**
         * Defaults to false, so no message is skipped unless an implementation overrides it.
         */
        default boolean shouldSkipMessage() {
            return false;
        }
    }

    interface Presenter extends ReconnectionManager.ReconnectionListener {

        void handlePostMessage(@NotNull String data);

        void onBackButtonClicked();

        void onDestroy();

        void onPageTimeout();

        void onPause();
        void onResume();
        void onViewCreated(@NotNull Context context);
        void onWebViewError();
        void setNotShowExitDialogAgain(boolean checked);

        @NotNull
        WebBingoLobbyConfig getWebBingoLobbyConfig();

        /**
         * Reconnection callbacks default to no-ops, so a presenter overrides only the outcomes it
         * needs to handle.
         */
        default void onReconnected(boolean recovered) {
        }

        default void onFailedToReconnect() {
        }

        default void onReconnectionDialogClose() {
        }
    }
}
