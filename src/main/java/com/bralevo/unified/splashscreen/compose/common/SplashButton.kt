/*
 * Draws the splash screen's call-to-action buttons in Compose. SplashButton is the shared
 * renderer. It sizes the button by screen orientation, rounds it with a resource corner radius,
 * and paints a gradient box with centered bold text on the Material button face.
 * SplashButtonPrimary and SplashButtonSecondary resolve a background color, a gradient and, for
 * the secondary, a border from resources, then pass them to SplashButton with their own text
 * color. All values are read from resources during composition, so the look can be changed through
 * resources rather than code.
 */
package com.bralevo.unified.splashscreen.compose.common

import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerArrayResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevo.unified.R

/**
 * Renders one splash button. textColorRes is a color resource id that is resolved inside, not a
 * color value. When stroke is left as null, no border is drawn.
 */
@Composable
fun SplashButton(
    text: String,
    stroke: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    gradient: Brush,
    @ColorRes
    textColorRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading the configuration through the composition local makes this recompose when the device
    // rotates, so the width choice below follows the new orientation.
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // Full width in portrait, fixed dimension-resource width otherwise
    val modifierOrientation = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        modifier
            .fillMaxWidth()
    } else {
        modifier
            .width(R.dimen.splash_screen_button_width)
    }
    // contentPadding is emptied so the gradient Box below can reach every edge of the button
    // instead of sitting inside the default inner padding.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .then(modifierOrientation.height(R.dimen.splash_screen_button_height)),
        shape = RoundedCornerShape(
            dimensionResource(R.dimen.splash_screen_button_corner_radius)
        ),
        border = stroke,
        colors = colors,
        contentPadding = PaddingValues()
    ) {
        // The Box fills the whole face, so the background color from colors shows only where the
        // gradient colors are translucent.
        Box(
            modifier = Modifier
                .background(gradient)
                .fillMaxSize()
                .padding(0.dp),
        ) {
            // Text size and weight are fixed here and do not scale with the button's dimensions.
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center),
                color = colorResource(textColorRes),
                fontSize = 16.sp,
                fontWeight = FontWeight.W900,
            )
        }
    }
}

@Composable
fun SplashButtonPrimary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps one interaction source across recompositions, so the collected isPressed
    // state is not restarted on each recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Only the background entry is overridden; the other button colors stay at the Material
    // defaults.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = if (isPressed)
            colorResource(R.color.splash_screen_button_background_pressed_color)
        else
            colorResource(R.color.splash_screen_button_background_color),
    )
    // Each integer in the array becomes a packed ARGB Color. For example, two entries give a
    // left-to-right blend from the first color to the second.
    val gradient =
        integerArrayResource(R.array.splash_screen_primary_button_background_color_gradient)
            .map { Color(color = it) }
            .let { Brush.horizontalGradient(it) }
    // No stroke is passed, so the primary button has no border.
    SplashButton(
        text = text,
        colors = colors,
        gradient = gradient,
        modifier = modifier,
        textColorRes = R.color.splash_screen_button_text_color,
        onClick = onClick
    )
}

@Composable
fun SplashButtonSecondary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The border width comes from a dimension resource; only its color switches with isPressed.
    val stroke = BorderStroke(
        dimensionResource(R.dimen.splash_screen_secondary_button_border_width),
        color = if (isPressed)
            colorResource(R.color.splash_screen_secondary_button_border_pressed_color)
        else
            colorResource(R.color.splash_screen_secondary_button_border_color),
    )
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = if (isPressed)
            colorResource(R.color.splash_screen_secondary_button_background_pressed_color)
        else
            colorResource(R.color.splash_screen_secondary_button_background_color),
    )
    val gradient =
        integerArrayResource(R.array.splash_screen_secondary_button_background_color_gradient)
            .map { Color(color = it) }
            .let { Brush.horizontalGradient(it) }

    // Unlike the primary button, this call passes the stroke, so the secondary button is outlined.
    SplashButton(
        text = text,
        stroke = stroke,
        colors = colors,
        gradient = gradient,
        modifier = modifier,
        textColorRes = R.color.splash_screen_secondary_button_text_color,
        onClick = onClick
    )
}
