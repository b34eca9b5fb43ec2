/*
 * Collector decorator that forwards only false values to the wrapped collector and drops true
 * ones.
 */
package com.bralevo.unified.sportswrapper

import kotlinx.coroutines.flow.FlowCollector

class GeoComplyFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean == false) {
            collector.emit(value)
        }
    }
}
