/*
 * Builds a settings screen with one radio button for each entry in pageConfig.orderedContent,
 * separated by dividers and rounded only at the outer corners of the list. onViewCreated binds the
 * layout views first, then builds the buttons, because createRadioButton asks the presenter for
 * each entry's initial checked state. The standard radio circle is removed, so the only sign of
 * the selected entry is a checkmark image that Glide loads into the button's right-hand drawable.
 * Checking a button shows its checkmark and asks the presenter to store the choice. Unchecking a
 * button clears its drawables.
 */
package com.bralevo.unified.welcome_selector

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.toSimpleLabelStyle
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.footer.FooterCoordinatorLayout
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.utils.extentions.ImageHandlerContainer
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyViewMargins
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.Navigator
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.Presenter
import com.bralevo.unified.welcome_selector.PreferredWelcomePageSelectorContract.View
import androidx.core.widget.NestedScrollView
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates.notNull

class PreferredWelcomePageFragment : HeaderFragment<Presenter, Navigator>(), View {

    // region Component
    class Builder : HeaderFragment.Builder<PreferredWelcomePageFragment>() {
        override fun createFragment() = PreferredWelcomePageFragment()
    }

    companion object {
        /**
         * With isBeforeLogin false, popBackStack is left as the Builder sets it.
         */
        fun newInstance(isBeforeLogin: Boolean = false): PreferredWelcomePageFragment =
            Builder()
                .apply {
                    withBack()
                    noSearch = true
                    if (isBeforeLogin) {
                        popBackStack = true
                    }
                }
                .build()
    }

    override val screenName: String? = "preferred_welcome_page_selector"

    override val configType: String = "screen_preferred_welcome_page_selector:preferred_welcome_page_selector"

    var radioGroup by notNull<RadioGroup>()
    private var footerCoordinatorLayout by notNull<FooterCoordinatorLayout>()
    private var appBarLayout by notNull<AppBarLayout>()

    val radioButtonHeight by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.settings_screen_item_height)
    }

    val radioItemHorizontalPadding by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.settings_screen_item_horizontal_padding)
    }

    private val dividerHeight by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.phone_1dp_w)
    }

    var nestedScrollView by notNull<NestedScrollView>()

    /**
     * Also paints the footer coordinator with the page background colour. Color.parseColor throws
     * IllegalArgumentException if the configured string is not a colour it can parse.
     */
    override fun applyScreenBackground(rootView: android.view.View) {
        super.applyScreenBackground(rootView)
        pageConfig.backgroundColor?.let {
            rootView.findViewById<android.view.View>(R.id.footer_coordinator_layout)?.setBackgroundColor(Color.parseColor(it))
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?) =
        PreferredWelcomePagePresenter(this, navigator, middle.settings)

    /**
     * The layout must contain the radiogroup, main_appbar, scroll_view and
     * footer_coordinator_layout ids that onViewCreated looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? =
        inflater.inflate(R.layout.fragment_preferred_welcome_page, container, false)


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView.setTitleWithMode(I18N["LOBBY_MENU_PREFERRED_HOME_PAGE_TITLE"])

        radioGroup = view.findViewById(R.id.radiogroup)
        appBarLayout = view.findViewById(R.id.main_appbar)
        nestedScrollView = view.findViewById(R.id.scroll_view)
        footerCoordinatorLayout = view.findViewById(R.id.footer_coordinator_layout)
        // Runs only after all four views are bound, because these calls take the other views as
        // arguments.
        footerCoordinatorLayout.setDependantChildView(nestedScrollView)
        footerCoordinatorLayout.setDependency(appBarLayout)

        radioGroup.applyViewMargins(pageConfig)
        // Builds the children in config order. With n entries the group gets n buttons and n-1
        // dividers, added as button, divider, button, and so on.
        pageConfig.orderedContent.orderedContent.withIndex().forEach {
            val radioButton = createRadioButton(it.value)
            radioButton.applyStyle(it.value.toSimpleLabelStyle())

            val style = Style(it.value)
            val isFirst = it.index == 0
            // For 3 entries, index 0 rounds the top corners and index 2 rounds the bottom ones. A
            // single entry is both first and last, so all four corners are rounded.
            val isLast = pageConfig.orderedContent.orderedContent.size - 1 == it.index
            style.isRoundLeftTop = isFirst
            style.isRoundRightTop = isFirst
            style.isRoundLeftBottom = isLast
            style.isRoundRightBottom = isLast
            radioButton.applyBackground(style, isStateListEnabled = true)
            radioGroup.addView(radioButton)
            // No divider after the last button, so the list never ends with a separator.
            if (pageConfig.orderedContent.orderedContent.size - 1 != it.index) {
                val divider = createDividerView(it.value.separator)
                radioGroup.addView(divider)
            }
        }
    }

    /**
     * Passing null for all four positions removes the checkmark and any other compound drawable
     * the button had.
     */
    fun hideCheckmark(button: CompoundButton) {
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * The image loads asynchronously, so the result is applied only if the button is still checked
     * when it arrives. This stops a late load from marking an entry the user has since unchecked.
     */
    fun showCheckmark(button: CompoundButton, imageUrl: String?) {
        val requestManager = Glide.with(requireContext())
        requestManager.asDrawable()
            .load(imageUrl?.let { ImageHandlerContainer.instance?.resolveImageUrl(requireContext(), it) })
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (button.isChecked) {
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun createDividerView(style: Style?) =
        android.view.View(requireContext())
            .apply {
                id = android.view.View.generateViewId()
                // Spans the full width and is dividerHeight pixels tall. It is a plain View, so
                // RadioGroup does not include it in its single-selection handling.
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
                importantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO
                applyBasicStyle(style)
            }

    /**
     * Creates a button sized from the dimension resources, with its text looked up through I18N
     * using the entry's text key.
     */
    fun createRadioButton(style: Style): RadioButton =
        RadioButton(requireContext()).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, radioButtonHeight)
            id = android.view.View.generateViewId()
            tag = style.key
            text = I18N[style.text]
            // Removes the standard radio indicator, so the checkmark image is the only visible
            // selection mark.
            buttonDrawable = null
            setPadding(radioItemHorizontalPadding, paddingTop, radioItemHorizontalPadding, paddingBottom)
            val preferredWelcomePageTabTranslationKey = middle.settings.preferredWelcomePageTab
            // The checked state is set before the listener is attached, so building the list
            // neither stores a preference nor triggers the listener. If more than one entry
            // reports checked, RadioGroup.addView keeps the last one added and unchecks the
            // earlier one through the listener below.
            isChecked = requireNotNull(presenter).isChecked(style)
            if (isChecked) {
                showCheckmark(this, style.imageUrl)
            }
            setOnCheckedChangeListener { b, checked ->
                if (checked) {
                    showCheckmark(b, style.imageUrl)
                    // The checkmark request starts before the preference is stored. Both steps run
                    // only on the button that became checked, not on the one RadioGroup unchecks.
                    requireNotNull(presenter).updatePreferredTab(style)
                } else {
                    hideCheckmark(b)
                }
            }
        }
    // endregion
}
