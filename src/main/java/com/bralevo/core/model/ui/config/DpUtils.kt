package com.bralevo.core.model.ui.config

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A style size (in dp) as a [Dp]. */
fun toDp(value: Int): Dp = value.dp
