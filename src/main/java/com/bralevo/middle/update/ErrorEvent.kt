package com.bralevo.middle.update

/**
 * An update step that failed; the type stays TYPE_EMPTY and the failure travels with it.
 */
class ErrorEvent(val throwable: Throwable) : UpdateEvent(TYPE_EMPTY)
