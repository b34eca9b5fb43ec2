package com.bralevo.unified.multiple.detector.scroll

/** Direction of a fling: LEFT moves to the next game, RIGHT to the previous one. */
enum class ScrollDirection { LEFT, RIGHT }
