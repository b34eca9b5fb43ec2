package com.bralevo.unified.view.bottomsheet;

/**
 * Callback for bottom sheet state changes
 */
public interface BottomSheetStateCallback {

    /**
     * Called when bottom sheet is expanded
     */
    void onBottomSheetExpanded();

    /**
     * Called when bottom sheet is collapsed
     */
    void onBottomSheetCollapsed();

}
