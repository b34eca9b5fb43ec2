/*
 * Accepts a throwable and does nothing with it, so the error is dropped.
 */
package com.bralevo.unified

fun ignoreBooleanFlowError(throwable: Throwable) {}
