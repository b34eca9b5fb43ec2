package com.bralevo.unified.view.draggableview;

/**
 * The listener calls when simplified view needs to be opened
 */
public interface DraggableOpenSimplifiedViewActionsListener {

    /**
     * Called when the simplified view should be opened
     */
    void onClick();
}
