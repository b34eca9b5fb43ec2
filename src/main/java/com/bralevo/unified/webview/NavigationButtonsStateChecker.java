package com.bralevo.unified.webview;

/**
 * Interface to check web view navigational buttons state
 */
public interface NavigationButtonsStateChecker {

    /**
     * Checks navigational buttons state
     */
    void checkNavigationButtonsState();
}
