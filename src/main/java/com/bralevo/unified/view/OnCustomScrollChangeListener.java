package com.bralevo.unified.view;

/**
 * Only the vertical position is passed; no horizontal value is reported.
 */
public interface OnCustomScrollChangeListener {

    /**
     * Called when scroll position has changed.
     * @param verticalPosition vertical scroll position
     */

    void onScrollChange(int verticalPosition);
}
