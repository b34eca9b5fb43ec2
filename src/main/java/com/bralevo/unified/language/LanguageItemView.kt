/*
 * Shows one language row, with an icon, a title and a selection marker, as a LinearLayout inflated
 * from view_language_item. The style given to newInstance is stored by applyStyle, which styles
 * the title and the marker. Each later call to update then binds a language to the row, using that
 * stored style for the icon. Because of this, applyStyle must run before update for the icon to be
 * styled.
 */
package com.bralevo.unified.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.middle.language.Language
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle

class LanguageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var icon: ImageView
    private lateinit var title: TextView
    private lateinit var selectedIcon: ImageView

    private lateinit var language : Language
    private var style: Style? = null

    /**
     * Child views are found here, so applyStyle and update must not run before inflation finishes;
     * newInstance meets this because inflate completes onFinishInflate before it returns.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(R.id.languageIcon)
        title = findViewById(R.id.languageTitle)
        selectedIcon = findViewById(R.id.selectIcon)
    }

    companion object {
        fun newInstance(
            context: Context,
            parent: ViewGroup,
            style: Style?
        ): LanguageItemView {
            // The cast only succeeds when the root element of view_language_item is this class.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_language_item, parent, false) as LanguageItemView
            view.applyStyle(style)

            return view
        }
    }

    fun applyStyle(style: Style?) {
        this.style = style
        this.title.applyStyle(style?.getStyleByKey("label:title"))
        this.selectedIcon.applyButtonStyle(style?.getStyleByKey("button:selected_icon"))
    }

    fun update(language: Language, selected: Boolean) {
        this.language = language
        // The icon style key is built from the ISO code, so "de" gives "imageview:de"; with no
        // stored style, the icon is passed null.
        this.icon.applyStyle(style?.getStyleByKey("imageview:" + language.isoCode))
        this.title.text = I18N.get().getLanguageTitle(language.isoCode)
        this.title.isActivated = selected
        this.selectedIcon.isSelected = selected
    }
}
