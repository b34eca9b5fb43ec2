/*
 * Pairs the portal and sportsbook readiness flags as one value.
 */
package com.bralevo.unified.sportswrapper

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class SportsReady(val portalReady: Boolean, val sportsbookReady: Boolean)
