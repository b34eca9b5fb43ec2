/*
 * Receives page-load events for a URL: start, finish and timeout.
 */
package com.bralevo.unified.webview;

import org.jetbrains.annotations.NotNull;

public interface WebViewControllerPresenter {
    void onPageStarted(@NotNull String url);

    void onPageFinished(@NotNull String url);

    void onPageTimeout();
}
