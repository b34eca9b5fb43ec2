/*
 * Lets a presenter push an iframe title to the view.
 */
package com.bralevo.unified.webview;

import org.jetbrains.annotations.NotNull;

public interface WebViewControllerView {
    void setIframeTitle(@NotNull String title);
}
