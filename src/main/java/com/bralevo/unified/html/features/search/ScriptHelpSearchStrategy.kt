/*
 * Runs the help search through a JavaScript object installed in the page. injectSearchIntoWebView
 * defines window.helpSearch. Each listener call then evaluates one call into it, so the injection
 * must run after the page has loaded and before the first search. The script reports the current
 * index and the total through the page interface named by
 * HtmlGameFragment.SEARCH_COUNTER_ID_INTERFACE.
 */
package com.bralevo.unified.html.features.search

import android.webkit.WebView
import com.bralevo.unified.html.game.HtmlGameFragment
import org.json.JSONObject

/**
 * Searches with a script put into the page, for games whose text the web view's find does not
 * reach: it marks the matches, scrolls to the current one and reports index and total to the
 * page's counter interface.
 */
class ScriptHelpSearchStrategy(private val webView: WebView) : HelpSearchStrategy {

    /**
     * The script keeps an existing helpSearch object, so injecting twice into the same page does
     * not reset its marks.
     */
    override fun injectSearchIntoWebView() = run(SEARCH_SCRIPT)

    /**
     * JSONObject.quote turns the text into a quoted, escaped JavaScript string literal, so quotes
     * in the query cannot break the script.
     */
    override fun onSearchTextChanged(text: String) = run("helpSearch.find(${JSONObject.quote(text)});")

    /**
     * step wraps at either end: with 3 marks, stepping +1 from index 2 gives (2 + 1 + 3) % 3 = 0.
     */
    override fun onNextMatch() = run("helpSearch.step(1);")

    /**
     * Stepping back from the first mark goes to the last: (0 - 1 + 3) % 3 = 2.
     */
    override fun onPreviousMatch() = run("helpSearch.step(-1);")

    /**
     * find with empty text unwraps every mark and reports index 0 of total 0.
     */
    override fun onSearchClosed() = run("helpSearch.find('');")

    private fun run(script: String) = webView.evaluateJavascript(script, null)

    private companion object {
        // find first clears the old marks. It then wraps each case-insensitive match in text nodes
        // under the body in a mark element and calls step(0), which scrolls to the first match and
        // reports it. clear puts plain text back in place of each mark and normalizes the parent,
        // which merges the split text nodes again.
        val SEARCH_SCRIPT = """
            window.helpSearch = window.helpSearch || {
              marks: [], index: 0,
              clear: function () {
                this.marks.forEach(function (m) { var p = m.parentNode; m.replaceWith(document.createTextNode(m.textContent)); if (p) p.normalize(); });
                this.marks = []; this.index = 0;
              },
              find: function (text) {
                this.clear();
                if (text) {
                  var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT), nodes = [], n;
                  while ((n = walker.nextNode())) nodes.push(n);
                  var lower = text.toLowerCase(), self = this;
                  nodes.forEach(function (node) {
                    var at;
                    while ((at = node.nodeValue.toLowerCase().indexOf(lower)) >= 0) {
                      var match = node.splitText(at), rest = match.splitText(text.length), mark = document.createElement('mark');
                      match.replaceWith(mark); mark.appendChild(match); self.marks.push(mark); node = rest;
                    }
                  });
                }
                this.step(0);
              },
              step: function (delta) {
                var total = this.marks.length;
                if (total) {
                  this.index = (this.index + delta + total) % total;
                  this.marks[this.index].scrollIntoView({ block: 'center' });
                }
                ${HtmlGameFragment.SEARCH_COUNTER_ID_INTERFACE}.updateSearchCounter(total ? this.index : 0, total);
              }
            };
        """.trimIndent()
    }
}
