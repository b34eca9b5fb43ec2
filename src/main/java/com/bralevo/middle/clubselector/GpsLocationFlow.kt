/*
 * Maps each incoming location to a nearest-clubs lookup result, emitting one Result per location,
 * in arrival order.
 */
package com.bralevo.middle.clubselector

import android.location.Location
import com.bralevo.middle.clubselector.addressy.LoqateClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GpsLocationFlow(
    private val flow: Flow<Location>,
    private val client: LoqateClient,
) : Flow<Result<List<ClubDomain>>> {

    override suspend fun collect(collector: FlowCollector<Result<List<ClubDomain>>>) {
        // Each lookup and emit finishes before the next location is taken, so slow lookups hold
        // back later locations.
        flow.collect { location ->
            collector.emit(client.getNearestClubsForLoggedOutUser(location))
        }
    }

}
