/*
 * Builds a TextLabelConfig from a nullable Style. The view settings come from ViewConfigUseCase,
 * and each text setting is read from the style with its own default when the style leaves it out.
 */
package com.bralevo.regulation.usecase.common

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.bralevo.core.model.ui.config.TextConfig
import com.bralevo.core.model.ui.config.TextLabelConfig
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.localization.I18N

class TextLabelConfigUseCase(private val context: Context) {

    private val viewConfig = ViewConfigUseCase()

    fun get(textStyle: Style?): TextLabelConfig {
        if (textStyle == null) return TextLabelConfig()

        // The style's text is an I18N key that is looked up, not shown as is, and a missing key
        // gives an empty string. textAlign stores the enum constant's name, or an empty string
        // when alignment is absent.
        return TextLabelConfig(
                viewConfig = viewConfig.get(textStyle),
                textConfig =
                TextConfig(
                        text = textStyle.text?.let { I18N.get(it) } ?: "",
                        fontFamily = textStyle.font?.fontName?.let {
                            // The font name picks an asset file, so a name like Title loads
                            // fonts/Title.ttf from the app assets. A missing font falls back to
                            // the default family.
                            FontFamily(Font("fonts/$it.ttf", context.assets))
                        } ?: FontFamily.Default,
                        size = textStyle.font?.textSize
                            ?.sp
                            ?: TextConfig.sizeDefault,
                        color = textStyle.textColor?.let {
                            // An unparsable colour string makes parseColor throw instead of
                            // falling back to the default colour.
                            Color(android.graphics.Color.parseColor(it))
                        } ?: TextConfig.colorDefault,
                        textAlign = textStyle.textAlignment?.name ?: "",
                        isUnderline = textStyle.isTextUnderline ?: false,
                        allCaps = textStyle.isTextAllCaps ?: false
                )
        )
    }
}
