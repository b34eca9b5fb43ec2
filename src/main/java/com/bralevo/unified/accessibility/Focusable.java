package com.bralevo.unified.accessibility;

/**
 * Marker interface for focusable views.
 */
public interface Focusable {
}
