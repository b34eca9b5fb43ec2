package com.bralevo.unified.webview;

import org.jetbrains.annotations.NotNull;

/**
 * Interface to open url in browser.
 */
public interface UrlInBrowserOpener {
    /**
     * Opens url in browser.
     * @param url url to be opened in browser
     */
    void openUrlInBrowser(@NotNull String url);
}
