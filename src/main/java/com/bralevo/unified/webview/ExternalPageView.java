package com.bralevo.unified.webview;

import com.bralevo.unified.externalpage.FileChooserDialogSupportChromeClient;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for external page view logic.
 */
public interface ExternalPageView {
    /**
     * Returns true if navigational controls should be displayed, false - otherwise
     * @return if navigational controls should be displayed
     */
    boolean getWithNavigation();

    /**
     * Sets whether navigational controls should be displayed
     * @param withNavigation whether navigational controls should be displayed
     */
    void setWithNavigation(boolean withNavigation);

    /**
     * Returns true if the keyboard is being shown, false - otherwise
     * @return if the keyboard is being shown
     */
    boolean isKeyboardVisible();

    /**
     * Sets whether keyboard is being shown or not
     * @param keyboardVisible whether keyboard is being shown or not
     */
    void setKeyboardVisible(boolean keyboardVisible);

    /**
     * Never null by contract, so callers can use the client without a null check.
     */
    @NotNull
    FileChooserDialogSupportChromeClient getWebChromeClient();

    /**
     * Only this client type is accepted, and null is not allowed, so any replacement must be a
     * FileChooserDialogSupportChromeClient.
     */
    void setWebChromeClient(@NotNull FileChooserDialogSupportChromeClient webChromeClient);
}
