/*
 * Declares the image, border, corner and gradient values of a styled view as read-only properties.
 * It has three setters, for the normal gradient, the pressed gradient and the image URL, and its
 * only method with a body is anyCornerIsRounded, which is built from the four corner flags.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Images, corners, borders and gradients of a styled view.
 */
interface ImageStyle {
    /**
     * True when at least one corner flag is exactly true, and null counts as not rounded. For
     * example, (null, false, true, null) gives true, and four nulls give false.
     */
    fun anyCornerIsRounded(): Boolean =
        isRoundLeftTop == true || isRoundRightTop == true || isRoundLeftBottom == true || isRoundRightBottom == true
    val backgroundColor: String?
    val borderColor: String?
    val borderHighlightColor: String?
    val borderSize: Int?
    val buttonBorderPressedColor: String?
    val buttonColorDisabled: String?
    val buttonImage: String?
    val buttonImageActivated: String?
    val buttonImageDisabled: String?
    val buttonImagePressed: String?
    val buttonImageSelected: String?
    val contentAspectRatio: String?
    val contentBackgroundColor: String?
    val contentScale: String?
    val cornerRadius: Int?
    val elevation: Int?
    val gradientStyle: GradientStyle?
    val gradientStyleDisabled: GradientStyle?
    val gradientStylePressed: GradientStyle?
    val imageUrl: String?
    val imageUrlActivated: String?
    val imageUrlLand: String?
    val imageUrlLandActivated: String?
    val imageUrlLandPressed: String?
    val imageUrlPressed: String?
    val isHidden: Boolean
    /**
     * The corner flags are nullable, unlike isHidden; anyCornerIsRounded treats an unset flag the
     * same as false.
     */
    val isRoundLeftBottom: Boolean?
    val isRoundLeftTop: Boolean?
    val isRoundRightBottom: Boolean?
    val isRoundRightTop: Boolean?
    val leftImage: String?
    val rightImage: String?
    fun setGradientStyle(style: GradientStyle?)
    fun setGradientStylePressed(style: GradientStyle?)
    fun setImageUrl(value: String?)
    val stateImage_active: String?
    val stateImage_default: String?
    val stateImage_disabled: String?
    val stateImage_inactive: String?
}
