package com.bralevo.unified.webview;

/**
 * Presenter for external web view controller flow.
 */
public interface ExternalWebViewControllerPresenter extends WebViewControllerPresenter {
    /**
     * Gets page started time.
     * @return page started time
     */
    long getPageStartedTime();

    /**
     * Sets page started time.
     * @param pageStartedTime page started time
     */
    void setPageStartedTime(long pageStartedTime);

    /**
     * Checks if waiting for portal to be ready is needed or not.
     * @return true if waiting for portal to be ready is needed, false - otherwise
     */
    boolean getNeedWaitPortalReady();

    /**
     * Sets whether waiting for portal to be ready is needed or not.
     * @param needWaitPortalReady whether waiting for portal to be ready is needed or not
     */
    void setNeedWaitPortalReady(boolean needWaitPortalReady);

    /**
     * Checks if back url is empty or not.
     * @return true if back url is empty, false - otherwise
     */
    boolean isBackUrlEmpty();
}
