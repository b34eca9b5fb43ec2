/*
 * Immutable text style for Compose: text, font, size, color, alignment name and flags. Two helpers
 * turn the underline flag and the alignment name into Compose values.
 */
package com.bralevo.core.model.ui.config

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text and its appearance. [textAlign] is the style's alignment name ("left", "center",
 * "right", "justify"); any other value leaves the alignment unspecified.
 */
@Immutable
data class TextConfig(
    val text: String = "",
    val fontFamily: FontFamily = FontFamily.Default,
    val size: TextUnit = sizeDefault,
    val color: Color = colorDefault,
    val textAlign: String = "",
    val isUnderline: Boolean = false,
    val allCaps: Boolean = false,
) {
    fun makeTextDecoration(): TextDecoration =
        if (isUnderline) TextDecoration.Underline else TextDecoration.None

    /**
     * The name is lowercased first, so "Center" and "CENTER" both give TextAlign.Center; the
     * default empty name gives Unspecified.
     */
    fun makeTextAlignment(): TextAlign = when (textAlign.lowercase()) {
        "left" -> TextAlign.Left
        "center" -> TextAlign.Center
        "right" -> TextAlign.Right
        "justify" -> TextAlign.Justify
        else -> TextAlign.Unspecified
    }

    companion object {
        /**
         * Defaults used when a style gives no size or color: 14sp and black.
         */
        val sizeDefault: TextUnit = 14.sp
        val colorDefault: Color = Color.Black
    }
}
