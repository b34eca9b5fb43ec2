/*
 * Declares the nullable text values a style exposes: mostly strings, plus Boolean flags, an Int
 * size, an Alignment, and a font that is itself a TextStyle, so text settings can nest.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Text values of a style, as read by the label appliers.
 */
interface TextStyle {
    /**
     * The button colour and icon members share this interface with the label and text field
     * members.
     */
    val buttonFontColorDisabled: String?
    val buttonFontColorHighlighted: String?
    val buttonLeftIcon: String?
    val buttonLeftIconSelected: String?
    val buttonRightIcon: String?
    val contentDescription: String?
    val font: TextStyle?
    val fontName: String?
    val hint: String?
    val isTextAllCaps: Boolean?
    val isTextBold: Boolean?
    val isTextFieldSecured: Boolean?
    val isTextUnderline: Boolean?
    val labelLinkColor: String?
    val roleDescription: String?
    val text: String?
    val textAlignment: Alignment?
    val textBackground: String?
    val textColor: String?
    val backgroundColor: String?
    val textFieldHintColor: String?
    val textFieldImageLeft: String?
    val textFieldInputType: String?
    val textSize: Int?
}
