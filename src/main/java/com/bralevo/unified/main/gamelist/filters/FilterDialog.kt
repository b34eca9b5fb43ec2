/*
 * Shows a dialog of filter sections, each a titled checkbox list or a paged grid of tiles, and
 * passes every toggle to a presenter that owns the filter state. The presenter sends state back
 * through the setFilterState overloads. These find a section in the container by its tag and
 * update its checkboxes or its TileAdapter, and the map overloads build the section when none
 * matches. The apply button text is a styled pattern whose count placeholder is filled or cleared
 * on the presenter's request. Lifecycle events are forwarded to the presenter, onStart positions
 * the window, and the initiating screen name is kept across recreation through the saved state.
 */
package com.bralevo.unified.main.gamelist.filters

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.bralevo.middle.analytics.statistics.Statistics
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.view.AdjustableScrollView
import com.bralevo.unified.view.bannerview.IndicatorView

import java.math.BigDecimal
import java.math.RoundingMode

class FilterDialog : DialogFragment(), FilterDialogContract.View {

    companion object {

        const val KEY_STYLE_SECTION_TITLE = "label:section_title"
        const val TEXT_PLACEHOLDER_ESTIMATED_COUNT = "[estimated_count]"
        const val SCREEN_NAME_KEY = "screen_name_key"

        /**
         * The callbacks and screen name are set as plain properties, not as fragment arguments.
         * After the system recreates the fragment, anchor and doOnApply hold their defaults, and
         * only initiativeScreenName comes back, through onCreate.
         */
        fun getInstance(anchor: () -> View? = { null },
                        doOnApply: () -> Unit,
                        initiativeScreenName: String): FilterDialog {
             return FilterDialog().apply {
                this.doOnApply = doOnApply
                this.anchor = anchor
                this.initiativeScreenName = initiativeScreenName
            }
        }
    }

    /**
     * Read from the positive button style in onViewCreated. While it is null, showGamesCount and
     * hideGamesCount leave the button text unchanged.
     */
    var buttonTextPattern: String? = null
    private var initiativeScreenName = ""
    val styleKey = "alert_game_filters:game_filters_dialog"

    /**
     * Built on first access, which needs an attached activity whose application is a
     * LobbyApplication. It captures initiativeScreenName at that moment, so onCreate must restore
     * the name before anything touches the presenter.
     */
    val presenter: FilterDialogContract.Presenter by lazy {
        FilterDialogPresenter(
                (activity?.application as LobbyApplication).middleLayer,
                this,
                lifecycleScope,
                initiativeScreenName
        )
    }

    /**
     * Resolved once from the common styles by styleKey. The cast to Style fails if that key is
     * missing or holds another type.
     */
    val style: Style by lazy {
        (activity?.application as LobbyApplication).middleLayer.repository.commonStyles[styleKey] as Style
    }

    private val statistics: Statistics by lazy {
        (activity?.application as LobbyApplication).middleLayer.statistics
    }

    /**
     * Kept as a function and called again each time it is needed, so adjustDialog measures
     * whatever view it returns at that moment.
     */
    var anchor: () -> View? = { null }
    var doOnApply: () -> Unit = {}

    /**
     * Goes through the section-level overload for each entry, so a section not yet on screen is
     * created.
     */
    override fun setFilterState(stateMap: Map<String, Map<ContentRule, Boolean>>) {
        stateMap.forEach {
            setFilterState(it.key, it.value)
        }
    }

    /**
     * Removes the listener before setting isChecked, so this programmatic change does not report
     * back to the presenter. It then installs a listener with the same effect as the one from
     * createListSection.
     */
    private fun updateSection(section: LinearLayout,
                      sectionTag: String,
                      filter: ContentRule,
                      checked: Boolean) {
        // Rows are tagged with their ContentRule in createListSection, so the row is found by that
        // rule and the checkbox by its id inside it.
        section.findViewWithTag<ViewGroup>(filter)
                .findViewById<AppCompatCheckBox>(R.id.selection)
                .apply {
                    setOnCheckedChangeListener(null)
                    isChecked = checked
                    setOnCheckedChangeListener { _, _ ->
                        presenter.onFilterStateChanged(sectionTag, filter)
                    }
                }
    }

    /**
     * Each section is a container child tagged with its name, and its child at index 1 is either a
     * ViewPager for tiles or a LinearLayout for a list. Unlike the map overload, a section with no
     * match is ignored here.
     */
    override fun setFilterState(sectionName: String, key: ContentRule, checked: Boolean) {
        view?.findViewById<ViewGroup>(R.id.container)?.let { container ->
            for (i in 0 until container.childCount) {
                if (container.getChildAt(i).tag == sectionName) {
                    if ((container.getChildAt(i) as ViewGroup).getChildAt(1) is ViewPager) {
                        this.updateSection((container.getChildAt(i) as ViewGroup).getChildAt(1) as ViewPager, key, checked)
                    } else {
                        (container.getChildAt(i) as ViewGroup).getChildAt(1).let {
                            this.updateSection(it as LinearLayout, sectionName, key, checked)
                        }
                    }
                }
            }
        }
    }

    /**
     * The as? cast leaves a pager whose adapter is not a TileAdapter unchanged.
     */
    private fun updateSection(section: ViewPager,
                              filter: ContentRule,
                              checked: Boolean) {
        (section.adapter as? TileAdapter)?.updateContent(filter, checked)
    }

    private fun updateSection(section: LinearLayout, sectionTag: String, filters: Map<ContentRule, Boolean>) {
        filters.forEach {
            this.updateSection(section, sectionTag, it.key, it.value)
        }
    }

    private fun updateSection(section: ViewPager, filters: Map<ContentRule, Boolean>) {
        filters.forEach {
            this.updateSection(section, it.key, it.value)
        }
    }

    /**
     * Every child whose tag matches is updated. Only when none matches is a new section built from
     * stateMap and appended at the end of the container.
     */
    override fun setFilterState(section: String, stateMap: Map<ContentRule, Boolean>) {
        view?.findViewById<ViewGroup>(R.id.container)?.let { container ->
            var found = false
            for (i in 0 until container.childCount) {
                if (container.getChildAt(i).tag == section) {
                    if ((container.getChildAt(i) as ViewGroup).getChildAt(1) is ViewPager) {
                        (container.getChildAt(i) as ViewGroup).getChildAt(1).apply {
                            this@FilterDialog.updateSection((container.getChildAt(i) as ViewGroup).getChildAt(1) as ViewPager, stateMap)
                        }
                    } else {
                        (container.getChildAt(i) as ViewGroup).getChildAt(1).apply {
                            this@FilterDialog.updateSection(this as LinearLayout, section, stateMap)
                        }
                    }
                    found = true
                }
            }
            // Unknown section: build it from scratch
            if (!found) {
                container.addView(createSection(section, stateMap))
            }
        }
    }

    /**
     * Tablet example: width 400, anchor at x 500 and 100 wide gives x = 500 - (400 - 100) / 2 =
     * 350, so the dialog spans 350 to 750 around the anchor's centre of 550. With BOTTOM gravity,
     * y counts up from the bottom edge. A screen 1200 high with the anchor top at 1000 gives 200
     * plus 16dp, so the dialog's bottom edge sits 16dp above the anchor.
     */
    private fun adjustDialog() {
        dialog!!.window?.let { window ->
            if (AndroidUtils.isTablet(requireContext())) {
                window.setGravity(Gravity.BOTTOM or Gravity.START)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Falls back to a width of 0 when the context is already gone.
                val width = context?.resources?.getDimension(R.dimen.sorting_dialog_width_tablet)?.toInt() ?: 0
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setLayout(width, height)
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                val anchorLoc = IntArray(2) { 0 }
                anchor.invoke()?.getLocationInWindow(anchorLoc)

                val anchorWidth = anchor.invoke()?.width ?: 0

                val anchorLocWithBottom = IntArray(2) { 0 }
                anchor.invoke()?.getLocationInWindow(anchorLocWithBottom)

                // Without an anchor, or when its context is not an Activity, the metrics and the
                // location stay zero, so shiftToBottom is 0.
                val metrics = DisplayMetrics()
                (anchor.invoke()?.context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(metrics)

                val shiftToBottom = metrics.heightPixels - anchorLocWithBottom[1]

                // Center the dialog horizontally over the anchor and place it just above it
                val wlp = window.attributes
                wlp.x = anchorLoc[0] - (width - anchorWidth) / 2
                wlp.y = shiftToBottom + AndroidUtils.dpToPixels(requireContext(), 16)
                window.attributes = wlp

            } else {
                // Example: a 1080x1920 portrait display gets MATCH_PARENT, while a 1920x1080
                // landscape display gets a width of 1080.
                val size = Point().also {
                    window.windowManager.defaultDisplay.getSize(it)
                }
                window.setGravity(Gravity.CENTER_HORIZONTAL or if (AndroidUtils.isTablet(requireActivity())) Gravity.CENTER_VERTICAL else Gravity.BOTTOM)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Full width in portrait, square-ish in landscape
                window.setLayout(if (size.x < size.y) ViewGroup.LayoutParams.MATCH_PARENT else size.y, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        view?.invalidate()
    }

    /**
     * Changes only clickability, so the button keeps its enabled look. disableExit is the call
     * that toggles the enabled state.
     */
    override fun allowExit(allow: Boolean) {
        view?.findViewById<View>(R.id.button_apply)?.apply {
            isClickable = allow
        }
    }

    /**
     * Inflated with the container as parent only for layout params (attachToRoot false). The
     * caller adds the returned view to the container.
     */
    private fun createListSection(sectionTag: String, filters: Map<ContentRule, Boolean>): View {
        val sectionContainer = LayoutInflater.from(activity)
                .inflate(R.layout.view_filter_section_list, view?.findViewById<ViewGroup>(R.id.container), false)
                .apply { tag = sectionTag }

        sectionContainer.findViewById<TextView>(R.id.title).text =
                I18N.get(sectionTag)

        sectionContainer.findViewById<TextView>(R.id.title)
            ?.applyStyle(this@FilterDialog.style.getStyleByKey(FilterDialog.KEY_STYLE_SECTION_TITLE))

        sectionContainer.findViewById<View>(R.id.title).applyBasicStyle(style.getStyleByKey(
            KEY_STYLE_SECTION_TITLE))

        // Each map entry becomes one row tagged with its ContentRule key. Rows are added in the
        // map's iteration order.
        filters.forEach { container ->
            LayoutInflater.from(activity)
                    .inflate(
                            R.layout.view_filter_list_item,
                            sectionContainer.findViewById<ViewGroup>(R.id.filters_list),
                            false).apply {
                        tag = container.key
                        sectionContainer.findViewById<LinearLayout>(R.id.filters_list).addView(this)

                        val checkbox = findViewById<AppCompatCheckBox>(R.id.selection)
                        findViewById<TextView>(R.id.name).text = I18N.get(container.key.text)

                        checkbox.isChecked = container.value

                        findViewById<TextView>(R.id.name)?.applyStyle(style.getStyleByKey("label:list_checkbox_label"))
                        checkbox.applyStyle(style.getStyleByKey("button:list_checkbox_button"))

                        this.findViewById<View>(R.id.divider).applyBasicStyle(style.getStyleByKey("separator:separator_view"))

                        // The checkbox is shrunk and its button image replaced with a transparent
                        // drawable. A click anywhere on the row is forwarded to the checkbox, so
                        // the whole row toggles it.
                        checkbox.scaleX = 0.9f
                        checkbox.scaleY = 0.9f
                        checkbox.setButtonDrawable(R.drawable.background_transparent)
                        setOnClickListener {
                            checkbox.performClick()
                        }

                        // No divider after the last item
                        if (container.key == filters.keys.last()) {
                            findViewById<View>(R.id.divider).visibility = View.GONE
                        }

                        // The new checked value is ignored, and only the section and rule are
                        // reported. Later state comes from the presenter through setFilterState.
                        checkbox.setOnCheckedChangeListener { _, checked ->
                            presenter.onFilterStateChanged(sectionTag, container.key)
                        }
                    }
        }
        return sectionContainer
    }

    private fun createSection(sectionTag: String, filters: Map<ContentRule, Boolean>): View {
        // Only the exact type "list" builds a checkbox list. Any other value, including an unknown
        // one, builds a tile section.
        return if (presenter.getSectionType(sectionTag) == "list") {
            createListSection(sectionTag, filters)
        } else {
            createTileSection(sectionTag, filters)
        }
    }

    private fun createTileSection(sectionTag: String, filters: Map<ContentRule, Boolean>): View {
        val sectionContainer = LayoutInflater.from(activity)
                .inflate(R.layout.view_filter_section_tile, view?.findViewById<LinearLayout>(R.id.container), false)
                .apply { tag = sectionTag }

        sectionContainer.findViewById<TextView>(R.id.title)?.apply {
            this.applyStyle(style.getStyleByKey(KEY_STYLE_SECTION_TITLE))
            this.applyBasicStyle(style.getStyleByKey(KEY_STYLE_SECTION_TITLE))
            text = I18N.get(sectionTag)
        }

        sectionContainer.findViewById<WrapViewPager>(R.id.pager).apply {
            // The adapter gets its own copy of the map. On a tap, the presenter returns the
            // resulting checked state, the adapter is updated with it, and the same value is
            // returned to the adapter.
            adapter = TileAdapter(filters.toMutableMap(), requireActivity(), this@FilterDialog.style) {
                val checked = presenter.onFilterStateChanged(sectionTag, it)
                (this.adapter as TileAdapter).updateContent(it, checked)
                checked
            }
            // Keeps the indicator dot in step with the page being shown.
            this.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    sectionContainer.findViewById<IndicatorView>(R.id.dots).setSelected(position)
                }
            })
        }.also {
            this@FilterDialog.style.getStyleByKey("button:page_indicator_button")?.let {
                sectionContainer.findViewById<IndicatorView>(R.id.dots).style = it
            }
            val count = filters.size
            // Number of pages, rounded up
            val pages = BigDecimal.valueOf(count.toDouble() / (it.adapter as TileAdapter).TILES_PER_PAGE_COUNT).setScale(0, RoundingMode.UP).toInt()
            // With one page, or none when filters is empty, the indicator is hidden. With more, it
            // gets one dot per page and starts on the first.
            if (pages > 1) {
                sectionContainer.findViewById<IndicatorView>(R.id.dots).setBannersCount(pages)
                sectionContainer.findViewById<IndicatorView>(R.id.dots).setSelected(0)
            } else {
                sectionContainer.findViewById<IndicatorView>(R.id.dots).visibility = View.GONE
            }
        }

        return sectionContainer
    }

    override fun disableExit(disable: Boolean) {
        view?.findViewById<View>(R.id.button_apply)?.apply {
            isEnabled = !disable
        }
    }

    override fun disableReset(disable: Boolean) {
        view?.findViewById<View>(R.id.button_reset)?.apply {
            isEnabled = !disable
        }
    }

    /**
     * Tells the presenter whether the dismissal comes from a configuration change. Only callers of
     * this method reach that notification, and in the shown code that is the apply button.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        presenter.onDismiss(activity?.isChangingConfigurations == true)
    }

    override fun hideGamesCount() {
        buttonTextPattern?.let { btnText ->
            view?.findViewById<AppCompatButton>(R.id.button_apply)?.apply {
                // The placeholder is matched ignoring case and removed, leaving the translated
                // pattern without a count.
                text = I18N.get(btnText)
                                .replace(TEXT_PLACEHOLDER_ESTIMATED_COUNT, "", true)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.onConfigurationChanged()
    }

    /**
     * Restores the screen name before the lazy presenter first reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            initiativeScreenName = it.getString(SCREEN_NAME_KEY) ?: initiativeScreenName
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_filters, container, false)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        statistics.onScreenOpened("filters")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SCREEN_NAME_KEY, initiativeScreenName)
    }

    /**
     * Runs each time the dialog starts, so the window is sized and placed again after a restart or
     * rotation.
     */
    override fun onStart() {
        super.onStart()
        adjustDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order is presenter.onApply, then the caller's doOnApply, then dismissal, so the
        // presenter has applied the filters before the caller reacts.
        view.findViewById<View>(R.id.button_apply)?.setOnClickListener {
            presenter.onApply()
            doOnApply.invoke()
            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.button_reset).setOnClickListener {
            presenter.reset()
        }

        // Caps the scrolling area at half the height in landscape and at 70% in portrait.
        view.findViewById<AdjustableScrollView>(R.id.scroll).setMaxHeightPercent(if (AndroidUtils.isLandscape(requireContext())) 0.5f else 0.7f)

        view.findViewById<View>(R.id.background).applyBasicStyle(style.getStyleByKey("view:alert_content"))

        view.findViewById<View>(R.id.label)?.applyButtonStyle(style.getStyleByKey("label:alert_title"))
        view.findViewById<View>(R.id.button_apply)?.applyButtonStyle(style.getStyleByKey("button:alert_positive_button"))
        view.findViewById<View>(R.id.button_reset)?.applyButtonStyle(style.getStyleByKey("button:alert_reset_button"))

        // Read before presenter.onViewCreated, so any count update the presenter makes from there
        // already finds the pattern.
        buttonTextPattern = style.getStyleByKey("button:alert_positive_button")?.text

        presenter.onViewCreated()
    }

    /**
     * The pattern is first translated through I18N, then the placeholder is replaced
     * case-insensitively. For example, if the translation is "Show [estimated_count]" and count is
     * 42, the button reads "Show (42)".
     */
    override fun showGamesCount(count: Int) {
        buttonTextPattern?.let { btnText ->
            view?.findViewById<AppCompatButton>(R.id.button_apply)?.apply {
                text = I18N.get(btnText)
                        .replace(TEXT_PLACEHOLDER_ESTIMATED_COUNT, "($count)", true)
            }
        }
    }
}
