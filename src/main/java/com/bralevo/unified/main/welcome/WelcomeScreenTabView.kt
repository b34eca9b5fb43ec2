/*
 * Welcome page tab whose title is the android.R.id.text1 child found after inflation and can take
 * a button font style.
 */
package com.bralevo.unified.main.welcome

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyButtonFontStyle

/**
 * Welcome page tab view
 */
class WelcomeScreenTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    lateinit var title: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(android.R.id.text1)
    }

    /**
     * A null style leaves the title unchanged. Calling this before inflation finishes throws,
     * because title is not yet initialised.
     */
    fun applyStyle(style: Style?) {
        style?.let {
            title.applyButtonFontStyle(style)
        }
    }

}
