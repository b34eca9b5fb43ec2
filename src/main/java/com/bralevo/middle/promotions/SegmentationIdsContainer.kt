package com.bralevo.middle.promotions

/**
 * Gives the segmentation ids of the logged-in player; segmented promotions are shown only to a
 * player whose ids hold theirs.
 */
interface SegmentationIdsContainer {
    val segmentationIds: List<String>
}
