package com.bralevo.unified.footer.delegate

import android.view.ViewGroup
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import kotlinx.coroutines.CoroutineScope

/**
 * The footer of type "footer_separate_config": its content comes from a footer style of its own
 * rather than the lobby's shared one, and is laid out as the default footer is.
 */
class SeparateConfigFooterDelegate(
    container: ViewGroup,
    middleLayer: IMiddleLayer,
    private val footerStyle: Style,
    uiScope: CoroutineScope
) : FooterDelegate(container, uiScope) {

    private val content = DefaultFooterDelegate(container, middleLayer, FOOTER_DEFAULT, footerStyle, uiScope)

    override fun initializeView() = content.initializeView()

    /** Shown unless its own style hides it: it is no shared style, which the default footer checks. */
    override fun isVisible(): Boolean = !footerStyle.isHidden

    override fun isContentAdded(): Boolean = content.isContentAdded()

    override fun setContentAdded(contentAdded: Boolean) = content.setContentAdded(contentAdded)

    override fun recycleView() = content.recycleView()

    companion object {
        const val FOOTER_DEFAULT = "footer_default"
    }
}
