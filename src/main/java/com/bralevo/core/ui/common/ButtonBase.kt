/*
 * Renders a Material3 Button styled entirely from a ButtonConfig, and draws nothing when its view
 * config is marked invisible. BaseButton passes the caller's row content straight through and lets
 * the caller set enabled. ButtonBase is always enabled and also applies the config's width. It
 * fills the button with a box painted in the config's brush and shape, and centres a TextBase
 * label inside it. Both build the modifier chain, colours, shape and border from the same config
 * fields.
 */
package com.bralevo.core.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.config.ButtonConfig

@Composable
fun BaseButton(
   modifier: Modifier = Modifier,
   config: ButtonConfig = ButtonConfig(),
   enabled: Boolean = true,
   onClick: () -> Unit,
   content: @Composable RowScope.() -> Unit,
) {
   // When the view config is not visible, nothing is emitted, so the button takes no layout space.
   if (config.viewConfig.isVisible) {
      // No width step here, so the width comes only from the caller's modifier or the sizeIn
      // bounds.
      Button(
         modifier = modifier
            .semantics(config.viewConfig)
            .height(config.viewConfig)
            .sizeIn(config.viewConfig),
         enabled = enabled,
         onClick = onClick,
         colors = config.colorsConfig.toButtonColorsMaterial3(),
         shape = config.viewConfig.shape.makeShape(),
         border = config.viewConfig.border,
         content = content,
      )
   }
}

@Composable
fun ButtonBase(
   modifier: Modifier = Modifier,
   config: ButtonConfig = ButtonConfig(),
   onClick: () -> Unit,
   text: String? = null
) {
   if (config.viewConfig.isVisible) {
      // The content padding is zeroed so the brush-filled box reaches the button edges. The
      // config's padding is applied inside the box instead.
      Button(
         modifier = modifier
            .semantics(config.viewConfig)
            .width(config.viewConfig)
            .height(config.viewConfig)
            .sizeIn(config.viewConfig),
         onClick = onClick,
         colors = config.colorsConfig.toButtonColorsMaterial3(),
         shape = config.viewConfig.shape.makeShape(),
         border = config.viewConfig.border,
         contentPadding = PaddingValues(0.dp), //custom padding from default
         content = {
            Box(modifier = Modifier
               .fillMaxSize()
               .background(
                  brush = config.viewConfig.brushBg,
                  shape = config.viewConfig.shape.makeShape()
               )
               .padding(config.viewConfig.paddingValues),
               contentAlignment = Alignment.TopStart,
               content = {
                  TextBase(
                     modifier = Modifier.align(Alignment.Center),
                     config = config.textLabelConfig,
                     text = text,
                  )
               }
            )
         }
      )
   }
}

/**
 * Uses the default config and a null text, so it shows an empty label.
 */
@Preview
@Composable
fun ButtonBasePreview() {
   ButtonBase(
      onClick = {},
   )
}
