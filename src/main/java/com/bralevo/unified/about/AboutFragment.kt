/*
 * Builds its layout in code rather than from a resource: a vertical stack of a header view and one
 * text view. The presenter is created with the fragment's navigator and middle layer, and it
 * pushes the about lines into showAboutInfo. The text view is held only while the view exists, so
 * a call that arrives after onDestroyView changes nothing.
 */
package com.bralevo.unified.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl
import com.bralevo.unified.header.HeaderViewType

/**
 * The about screen: a header with the title and the app's version lines under it.
 */
class AboutFragment : HeaderFragment<AboutContract.Presenter, AboutContract.Navigator>(), AboutContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var infoView: TextView? = null

    override val screenName: String
        get() = "about"

    override val configType: String
        get() = "screen_about:about"

    override fun createPresenter(savedInstanceState: Bundle?): AboutContract.Presenter =
        AboutPresenter(this, navigator, middle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The header gets the id R.id.header_view; this fragment never assigns headerView
            // itself, yet onViewCreated uses it.
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            addView(TextView(context).also { infoView = it })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, before headerView is touched.
        super.onViewCreated(view, savedInstanceState)
        headerView.setTitleWithMode(I18N.get("LOBBY_ABOUT_TITLE"))
        headerView.removeMode(HeaderViewType.SEARCH)
    }

    override fun showAboutInfo(lines: List<String>) {
        // Each line goes on its own row; an empty list clears the text.
        infoView?.text = lines.joinToString("\n")
    }

    override fun onDestroyView() {
        // Dropping the reference first keeps the fragment from holding a destroyed view.
        infoView = null
        super.onDestroyView()
    }

    class Builder : HeaderFragment.Builder<AboutFragment>() {
        override fun createFragment() = AboutFragment()
    }

    companion object {
        /** From a submenu the screen has a back button, else the menu's. */
        fun newInstance(withBack: Boolean = false): AboutFragment =
            Builder().apply { if (withBack) withBack() else withMenu() }.build()
    }
}
