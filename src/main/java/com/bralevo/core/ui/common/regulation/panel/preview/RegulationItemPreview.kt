/*
 * Builds sample regulation item configurations for Compose previews. regulationItemConfig is the
 * shared base. Each specialised builder calls it with its own flags, then wraps the result with
 * type-specific data, such as a SimpleDateFormat or a one-value flow. The base loads its font
 * through the composition's context, so every builder must run inside a composable.
 */
package com.bralevo.core.ui.common.regulation.panel.preview

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.bralevo.core.model.ui.config.ImageConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.core.model.ui.config.ViewConfig
import com.bralevo.core.model.ui.config.ViewGroupConfig
import com.bralevo.core.model.ui.config.preview.textLabelConfigPreview
import com.bralevo.core.model.ui.config.regulation.ClickableRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.GameNetPositionRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.IRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.ui.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.flow.flowOf

object RegulationItemPreview {

	@Composable
	fun getFont(): Font {
		// Loads the font file from the app assets using the current composition's context. It is
		// called separately for the title and for the description whenever either is shown.
		return Font("fonts/Archivo-Regular.ttf", LocalContext.current.assets)
	}

	@Composable
	fun regulationItemConfig(
		showImage: Boolean = false,
		@DrawableRes imageRes: Int = R.drawable.regulation_preview_image,
		showTitle: Boolean = false,
		title: String? = null,
		showDescription: Boolean = false,
		description: String? = null,
		itemType: RegulationItemType,
		itemBackground: Color = Color.Transparent,
		itemTextColor: Color = Color.White,
		itemTextSize: TextUnit = 12.sp
	): RegulationItemConfig {
		// Each show flag picks between a filled config and an empty default ImageConfig or
		// TextLabelConfig, and isVisible is always true. The title and description share one font,
		// size and colour. For example, showTitle = false drops the title even when title is
		// given.
		return RegulationItemConfig(
			isVisible = true,
			imageConfig = if (showImage) ImageConfig(ViewConfig(true), resId = imageRes) else ImageConfig(),
			keyTextConfig = if (showTitle) textLabelConfigPreview(
				text = title, font = getFont(), fontSize = itemTextSize, textColor = itemTextColor
			) else TextLabelConfig(),
			textConfig = if (showDescription) textLabelConfigPreview(
				text = description, font = getFont(), fontSize = itemTextSize, textColor = itemTextColor
			) else TextLabelConfig(),
			itemType = itemType,
			containerConfig = ViewGroupConfig(background = SolidColor(itemBackground))
		)
	}

	@Composable
	fun sessionTimerRegulationItemConfig(
		isVisible: Boolean = true,
		timeFormat: String? = "HH:mm:ss",
		itemType: RegulationItemType
	): SessionTimerRegulationItemConfig {
		// isVisible is passed on as isLoggedIn, not as the item's own visibility. The description
		// text is left at its default of null, and the time pattern is parsed with Locale.UK.
		return SessionTimerRegulationItemConfig(
			config = regulationItemConfig(showImage = true, showDescription = true, itemType = itemType),
			isLoggedIn = isVisible,
			sessionStartTime = -10_000_000L,
			dateFormat = SimpleDateFormat(timeFormat, Locale.UK),
		)
	}

	@Composable
	fun getGameNetPositionRegulationItemConfig(): GameNetPositionRegulationItemConfig {
		// The amount comes from a flowOf with a single element, so the preview shows one fixed
		// value after the "Net:" title.
		return GameNetPositionRegulationItemConfig(
			config = regulationItemConfig(
				showTitle = true,
				title = "Net:",
				showDescription = true,
				itemType = RegulationItemType.GAME_NET_POSITION
			),
			netPositionFlow = flowOf("$123,877"),
		)
	}

	@Composable
	fun timeRegulationItemConfig(itemTextSize: TextUnit = 12.sp): TimeRegulationItemConfig {
		// Only the text size can be changed here; the clock pattern is fixed to hours and minutes
		// in Locale.UK.
		return TimeRegulationItemConfig(
			config = regulationItemConfig(
				showImage = true,
				showDescription = true,
				itemType = RegulationItemType.TIME,
				itemTextSize = itemTextSize
			),
			dateFormat = SimpleDateFormat("HH:mm", Locale.UK)
		)
	}

	@Composable
	fun swedenRegulationItemConfig(text: String): IRegulationItemConfig {
		// Uses the black image variant with black 9.sp text on a white background, and wraps the
		// base config in ClickableRegulationItemConfig with the REGULATIONS type.
		return ClickableRegulationItemConfig(
			regulationItemConfig(
				showImage = true,
				imageRes = R.drawable.regulation_preview_image_black,
				showDescription = true,
				description = text,
				itemType = RegulationItemType.REGULATIONS,
				itemBackground = Color.White,
				itemTextColor = Color.Black,
				itemTextSize = 9.sp
			)
		)
	}
}
