/*
 * Supplies a catch handler for Boolean flows that silently swallows every error.
 */
package com.bralevo.unified

import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun booleanErrorIgnorer(): suspend FlowCollector<Boolean>.(Throwable) -> Unit = { }
