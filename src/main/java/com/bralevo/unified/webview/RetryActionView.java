/*
 * Callbacks for a retry screen's two buttons: retry and close.
 */
package com.bralevo.unified.webview;

public interface RetryActionView {

    void onRetryClicked();

    void onCloseClicked();
}
