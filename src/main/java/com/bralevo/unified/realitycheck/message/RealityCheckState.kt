package com.bralevo.unified.realitycheck.message

/**
 * What the window session reports about reality checks: a check to show
 * ([RealityCheckMessage]), or the outcome of submitting the player's choice
 * ([RealityCheckSubmitted], [RealityCheckSubmissionError]).
 *
 * The Int is unused; the Java subclasses pass 0.
 */
abstract class RealityCheckState(@Suppress("UNUSED_PARAMETER") unused: Int = 0)
