/*
 * Reports scroll gestures as a direction, and drags as a start position, distances and an end.
 */
package com.bralevo.unified.multiple.detector.scroll;

import org.jetbrains.annotations.NotNull;

public interface ScrollGestureListener {

    void onScrollGestureEvent(@NotNull ScrollDirection direction);

    void onDragBegin(float eventPosition);

    void onDragEvent(float distance);

    void onDragEnd();
}
