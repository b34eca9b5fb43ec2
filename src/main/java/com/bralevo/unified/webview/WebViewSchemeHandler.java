package com.bralevo.unified.webview;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for scheme handling logic.
 */
public interface WebViewSchemeHandler {
    /**
     * Handles the given web view scheme.
     * @param scheme scheme to be handled
     */
    void handleWebViewScheme(@NotNull String scheme);
}
