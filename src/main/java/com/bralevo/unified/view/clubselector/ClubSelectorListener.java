package com.bralevo.unified.view.clubselector;

/**
 * A single callback with no arguments for opening the dialog.
 */
public interface ClubSelectorListener {

    /**
     * Open a club selector dialog
     */
    void showClubSelectorDialog();

}
