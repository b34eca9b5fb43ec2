/*
 * Contract for starting, cancelling and scrolling upward a games scroll job.
 */
package com.bralevo.unified.main.lobby.gamefilters.scrolling;

public interface ContentScroller {

    void setupGamesScrollJob();

    void cancelSafelyScrollJob();

    void forceScrollUp();

    void scrollContentUp();

}
