package com.bralevo.unified.accessibility;

/**
 * Manages accessibility focus.
 */
public interface AccessibilityFocuser {
    /**
     * Moves accessibility focus onto the top element.
     */
    void setFocusOnTopElement();
}
