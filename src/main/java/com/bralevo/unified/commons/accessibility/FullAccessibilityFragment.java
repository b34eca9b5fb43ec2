package com.bralevo.unified.commons.accessibility;

/** A full-screen page that takes part in the accessibility hiding of covered screens. */
public interface FullAccessibilityFragment extends AccessibilityFragment {
}
