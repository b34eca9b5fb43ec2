package com.bralevo.middle.model.sdk

/**
 * A tracker event parameter from the config: a plain value or a map of nested parameters.
 */
sealed class EventParam

class ParamValue(val value: String) : EventParam()

class ParamMap(val params: Map<String, EventParam>) : EventParam()
