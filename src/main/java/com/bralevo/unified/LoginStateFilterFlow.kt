/*
 * Cold flow that filters a login-event source through LoginStateFilterCollector, so each collect
 * subscribes to the source anew.
 */
package com.bralevo.unified

import com.bralevo.middle.userservice.LoginEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateFilterFlow (
    private val source: Flow< LoginEvent >
) : Flow< LoginEvent > {
    override suspend fun collect(collector: FlowCollector< LoginEvent >) {
       source.collect( LoginStateFilterCollector( collector) )
    }
}
