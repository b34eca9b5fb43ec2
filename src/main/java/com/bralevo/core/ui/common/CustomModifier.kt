/*
 * Turns ViewConfig and ViewGroupConfig settings into Compose modifiers, with each extension
 * appending one built-in modifier to the receiver through then, so the order in which callers
 * chain them decides drawing and measuring order. Background and border both take their shape from
 * the config's makeShape, which keeps an outline on the same corners as its fill. Width and height
 * fall back to wrapping content when the config holds Dp.Unspecified, and the semantics block is
 * remembered for each config.
 */
package com.bralevo.core.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import com.bralevo.core.model.ui.config.ViewConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig

/**
 * Fills with the config's brush, clipped to its shape; makeShape runs again on every call.
 */
@Composable
fun Modifier.background(viewConfig: ViewConfig): Modifier {
    return this.then(
        Modifier.background(
            brush = viewConfig.brushBg,
            shape = viewConfig.shape.makeShape()
        )
    )
}

/**
 * All four bounds pass straight through, and Compose treats a Dp.Unspecified bound as no limit on
 * that side.
 */
@Composable
fun Modifier.sizeIn(viewConfig: ViewConfig): Modifier {
    return this.then(
        Modifier.sizeIn(
            minWidth = viewConfig.minWidth,
            minHeight = viewConfig.minHeight,
            maxWidth = viewConfig.maxWidth,
            maxHeight = viewConfig.maxHeight
        )
    )
}

/**
 * Same fill logic as the ViewConfig overload, read from a ViewGroupConfig instead.
 */
@Composable
fun Modifier.background(config: ViewGroupConfig): Modifier {
    return this.then(
        Modifier.background(
            brush = config.brushBg,
            shape = config.shape.makeShape(),
        )
    )
}

@Composable
fun Modifier.sizeIn(viewGroupConfig: ViewGroupConfig): Modifier {
    return this.then(
        Modifier.sizeIn(
            minWidth = viewGroupConfig.minWidth,
            minHeight = viewGroupConfig.minHeight,
            maxWidth = viewGroupConfig.maxWidth,
            maxHeight = viewGroupConfig.maxHeight
        )
    )
}

@Composable
fun Modifier.border(viewConfig: ViewConfig): Modifier {
    // With no border configured the receiver comes back unchanged, so no border modifier is added
    // at all.
    val border = viewConfig.border ?: return this
    val shape = viewConfig.shape.makeShape()
    return this.then(
        Modifier.border(
            width = border.width,
            brush = border.brush,
            shape = shape
        )
    )
}

@Composable
fun Modifier.height(viewConfig: ViewConfig): Modifier {
    val height = viewConfig.height
    // A fixed 48.dp gives height(48.dp), while Dp.Unspecified measures the content's own height
    // instead.
    return if (height == Dp.Unspecified) {
        this.then(Modifier.wrapContentHeight())
    } else {
        this.then(Modifier.height(height))
    }
}

@Composable
fun Modifier.semantics(viewConfig: ViewConfig): Modifier {
    // Keyed on viewConfig, so the block is rebuilt only when a config that is not equal to the
    // previous one arrives.
    val props = remember<SemanticsPropertyReceiver.() -> Unit>(viewConfig) {
        {
            contentDescription = viewConfig.contentDescription
            // Role is set only when the config supplies one, otherwise none is reported.
            viewConfig.role?.let { role = it }
        }
    }
    // False leaves descendants with their own semantics nodes instead of merging them into this
    // one.
    return this.then(Modifier.semantics(false, props))
}

@Composable
fun Modifier.width(viewConfig: ViewConfig): Modifier {
    val width = viewConfig.width
    // An unspecified width wraps the content, and any other value fixes the width exactly.
    return if (width == Dp.Unspecified) {
        this.then(Modifier.wrapContentWidth())
    } else {
        this.then(Modifier.width(width))
    }
}
