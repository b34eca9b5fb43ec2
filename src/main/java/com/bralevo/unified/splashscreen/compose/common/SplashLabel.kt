/*
 * Two splash text styles that share the splash text colour resource, a fixed 12sp size and centred
 * alignment. One shows the string as it is, and the other renders HTML markup.
 */
package com.bralevo.unified.splashscreen.compose.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bralevo.unified.R

@Composable
fun SplashLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(id = R.color.splash_screen_text_color),
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun SplashLabelHtml(
    htmlText: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = AnnotatedString.fromHtml(htmlText),
        modifier = modifier,
        color = colorResource(id = R.color.splash_screen_text_color),
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}
