package com.bralevo.unified.commons.model

/**
 * What the lobby hands the GPAS games as their config source (the lobby's repository).
 */
interface GpasConfigContainer
