/*
 * Takes a session-start Long collector and an error, and returns emitting nothing.
 */
package com.bralevo.middle.userservice

import kotlinx.coroutines.flow.FlowCollector

private suspend fun userServiceSessionStartErrorIgnorer(flowCollector: FlowCollector<Long>, throwable: Throwable) {
}
