package com.bralevo.unified.commons.accessibility;

/**
 * A screen whose views are hidden from accessibility services while another screen is on top
 * (importantForAccessibility values of android.view.View).
 */
public interface AccessibilityFragment {
    int getInvisibleViewAccessibility();

    int getVisibleViewAccessibility();
}
