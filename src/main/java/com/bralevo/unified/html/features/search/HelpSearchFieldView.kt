/*
 * Builds the help search bar: a text field, a match counter and three buttons. The bar starts
 * hidden. Each text edit and each previous or next press goes to the HelpSearchEventListener,
 * which runs the search. Close clears the bar and tells the listener the search has ended. Match
 * counts come back through onFindResultReceived or updateMatchesCounter.
 */
package com.bralevo.unified.html.features.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.gameplatform.overlay.view.game.HelpSearchEventListener
import com.bralevo.gameplatform.overlay.view.game.IHelpSearchField

/**
 * The help search bar over a game: a text field, the match counter, and previous, next and close.
 */
class HelpSearchFieldView(context: Context) : LinearLayout(context), IHelpSearchField {

    private var listener: HelpSearchEventListener? = null
    private val field = EditText(context).apply { isSingleLine = true }
    private val counter = TextView(context)

    /**
     * The bar can be hidden only while it is showing.
     */
    override val canHide: Boolean get() = visibility == View.VISIBLE

    init {
        orientation = HORIZONTAL
        // Starts hidden until show() is called.
        visibility = View.GONE
        // The field takes all the width not used by the counter and the buttons.
        addView(field, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(counter)
        addView(button("<") { listener?.onPreviousMatch() })
        addView(button(">") { listener?.onNextMatch() })
        // Close goes through hide(), so the listener gets onSearchClosed.
        addView(button("X") { hide() })
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, so each keystroke starts a new search with the whole text; a
            // null editable is sent as "".
            override fun afterTextChanged(s: Editable?) {
                listener?.onSearchTextChanged(s?.toString().orEmpty())
            }
        })
    }

    private fun button(text: String, onClick: () -> Unit) = Button(context).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    override fun show() {
        visibility = View.VISIBLE
        field.requestFocus()
    }

    override fun hide() {
        visibility = View.GONE
        // Clears the field and the counter, so the next show() starts empty.
        field.text.clear()
        counter.text = ""
        listener?.onSearchClosed()
    }

    override fun updateMatchesCounter(index: Int, total: Int) {
        // The index is zero-based and is shown one-based: index 2 of 5 reads "3/5". No matches
        // reads "0/0".
        counter.text = if (total == 0) "0/0" else "${index + 1}/$total"
    }

    override fun setHelpSearchEventListener(listener: HelpSearchEventListener?) {
        this.listener = listener
    }

    override fun onFindResultReceived(activeMatchOrdinal: Int, numberOfMatches: Int, isDoneCounting: Boolean) {
        // Partial counts are ignored; the counter updates only once counting has finished.
        if (isDoneCounting) updateMatchesCounter(activeMatchOrdinal, numberOfMatches)
    }
}
