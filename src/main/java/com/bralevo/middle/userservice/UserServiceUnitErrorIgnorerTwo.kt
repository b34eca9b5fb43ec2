/*
 * Returns immediately, leaving the Unit collector without values and the error not rethrown.
 */
package com.bralevo.middle.userservice

import kotlinx.coroutines.flow.FlowCollector

private suspend fun userServiceUnitErrorIgnorerTwo(flowCollector: FlowCollector<Unit>, throwable: Throwable) {
}
