/*
 * Renders one tutorial step as a full-screen column: an optional animation fills the space above,
 * and a dark translucent panel at the bottom holds a step counter, a close button, a localized
 * header and description, a "don't show again" checkbox and a next button. The composable keeps no
 * state of its own apart from the remembered localized strings. The checkbox value arrives as a
 * parameter, and every user action goes out through a callback, so the caller must recompose with
 * the updated value for the checkbox to change.
 */
package com.bralevo.unified.multiple.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.multiple.tutorial.animation.TutorialVisualActionAnimation

/**
 * The opt-in is required because LocalMinimumInteractiveComponentEnforcement, used around the
 * checkbox below, is marked with ExperimentalMaterialApi.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Tutorial(
    tutorialContent: TutorialContent,
    closeImageUrl: String,
    dontShowCheckboxSelected: Boolean,
    dontShowCheckboxCallback: (Boolean) -> Unit,
    onNextClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
    buttonText: String
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A resource of 0 means no animation. Both branches take weight(1f), so the upper part
        // absorbs all leftover height and the panel keeps its natural height at the bottom either
        // way.
        if (tutorialContent.visualActionResource != 0) {
            TutorialVisualActionAnimation(
                tutorialContent.visualActionResource,
                Modifier
                    .size(124.dp)
                    .align(CenterHorizontally)
                    .weight(1f)
            )
        } else {
            Box(modifier = Modifier.weight(1f))
        }
        // The background comes before the padding modifiers, so the translucent black covers the
        // full width, including the padded area. The end padding of 24dp applies to all panel
        // content, while each child sets its own start padding.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(color = Color.Black.copy(alpha = 0.85f))
                .padding(vertical = 16.dp)
                .padding(end = 24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Builds the counter from two styled spans. For number 2 it shows a white 18sp
                    // "2" followed by a grey 16sp "/3". The total is always the literal 3,
                    // whatever the content.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = Color.White,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.W500
                                )
                            ) {
                                append(tutorialContent.number.toString())
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xFFB2B5C1),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500
                                )
                            ) {
                                append("/3")
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .align(CenterVertically),
                        color = Color.White
                    )
                    // The close icon is loaded from the given URL by Coil. The image is clipped to
                    // a circle before clickable, so the touch ripple stays circular, and a minimum
                    // size of 32dp gives it a tap area even before the image has loaded.
                    AsyncImage(
                        model = closeImageUrl,
                        contentDescription = "Close",
                        modifier = Modifier
                            .defaultMinSize(32.dp, 32.dp)
                            .clip(CircleShape)
                            .clickable { onCloseClicked() },
                        contentScale = ContentScale.Fit
                    )
                }
                // The remember call has no keys, so I18N.get runs on the first composition of this
                // call site only, and later recompositions reuse that string.
                val header = remember {
                    I18N.get(tutorialContent.header)
                }
                Text(
                    text = header, modifier = Modifier
                        .padding(start = 24.dp, top = 8.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
                // Same as the header: the description is looked up once and then kept for as long
                // as this call stays in composition.
                val description = remember {
                    I18N.get(tutorialContent.description)
                }
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(start = 24.dp, top = 8.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
                Row(
                    modifier = Modifier
                        .padding(
                            start = 22.dp,
                            top = 24.dp,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Turning off minimum interactive size enforcement stops the Checkbox from
                    // being padded out to the default touch-target size, which keeps the row
                    // compact.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        Checkbox(
                            checked = dontShowCheckboxSelected,
                            onCheckedChange = { dontShowCheckboxCallback(it) },
                            modifier = Modifier
                                .align(CenterVertically),
                            colors = CheckboxDefaults.colors(
                                checkedColor = Color(0xFF49AB21),
                                uncheckedColor = Color(0xCCFFFFFF),
                                checkmarkColor = Color.White
                            )
                        )
                    }
                    // Tapping the label flips the current parameter value and reports it through
                    // the same callback as the checkbox. Because clickable comes before padding,
                    // the 6dp start gap is also tappable. The weight of 1f pushes the button to
                    // the end of the row.
                    Text(
                        text = "Don’t show this tip again",
                        modifier = Modifier
                            .weight(1f)
                            .align(CenterVertically)
                            .clickable { dontShowCheckboxCallback(!dontShowCheckboxSelected) }
                            .padding(start = 6.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    // The button only forwards the click to onNextClicked. Moving to the next step
                    // or closing is up to the caller.
                    Button(
                        modifier = Modifier.height(40.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(Color.White),
                        onClick = { onNextClicked() },
                    ) {
                        // The label text comes straight from the caller and is not passed through
                        // I18N here, unlike the header and description.
                        Text(
                            text = buttonText,
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W600
                        )
                    }
                }
            }
        }
    }
}
