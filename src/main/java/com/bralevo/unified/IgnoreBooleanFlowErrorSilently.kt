/*
 * Drops the throwable, and the nullable return is always Unit, never null.
 */
package com.bralevo.unified

fun ignoreBooleanFlowErrorSilently(throwable: Throwable): Unit? = Unit
