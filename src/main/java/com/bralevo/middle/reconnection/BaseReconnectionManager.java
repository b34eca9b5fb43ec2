package com.bralevo.middle.reconnection;

import com.bralevo.unified.commons.ReconnectionManager;

import kotlinx.coroutines.flow.Flow;

/**
 * What the screens use of the reconnection manager: its state, its events and the screens that
 * listen to it.
 */
public abstract class BaseReconnectionManager implements ReconnectionManager {
    /** True while a reconnect with re-login runs. */
    public abstract boolean isTryReLogin();

    /** True while a re-login after an IP change runs. */
    public abstract boolean isIPChangeReLoginProcessing();

    public abstract void onAppBackgrounded();

    public abstract void onAppForegrounded();

    public abstract void showLoaderDialog(boolean cancelable);

    public abstract void hideLoaderDialog();

    public abstract void stopProcessingReconnectReLogin();

    /** Emits true each time a re-login after a reconnect is done. */
    public abstract Flow<Boolean> observeReLoginDone();

    /** Emits true each time a reconnect is done. */
    public abstract Flow<Boolean> observeReconnectDone();

    public abstract void addListener(ReconnectionListener listener);

    public abstract void removeListener(ReconnectionListener listener);
}
