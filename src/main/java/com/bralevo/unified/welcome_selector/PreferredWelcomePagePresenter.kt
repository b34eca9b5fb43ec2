/*
 * Decides which entry starts out selected and stores the user's choice in Settings. A stored tab
 * key always takes precedence. If no key is stored, the entry marked isDefault is selected.
 */
package com.bralevo.unified.welcome_selector

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.settings.Settings
import com.bralevo.unified.header.HeaderPresenter
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.Navigator
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.Presenter
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.View

class PreferredWelcomePagePresenter(
    view: View,
    navigator: Navigator,
    val settings: Settings
) : HeaderPresenter<View, Navigator>(view, navigator), Presenter {

    override fun isChecked(style: Style): Boolean {
        // With a stored key of "casino", only the entry whose key is "casino" is checked, even if
        // another entry is marked isDefault. With no stored key, an isDefault of null counts as
        // false.
        return settings.preferredWelcomePageTab?.let { style.key == it } ?: (style.isDefault == true)
    }

    override fun updatePreferredTab(style: Style) {
        // Stores the entry's text as well as its key, so the two settings always change together.
        settings.preferredWelcomePageTabTranslationKey = style.text
        settings.preferredWelcomePageTab = style.key
    }
}
