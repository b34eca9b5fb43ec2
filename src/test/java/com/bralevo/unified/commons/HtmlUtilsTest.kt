/*
 * Checks that HtmlUtils.fromHtml turns font size attributes into RelativeSizeSpan ranges over the
 * plain text, and that blank input gives empty text. Robolectric supplies the Android text
 * classes.
 */
package com.bralevo.unified.commons

import android.text.style.RelativeSizeSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlUtilsTest {

    @Test
    fun fontTagBecomesRelativeSizeSpan() {
        val text = HtmlUtils.fromHtml("<font size=\"5\">big</font> and <font size=\"-1\">small</font>")

        assertEquals("big and small", text.toString())
        // Sorting by start offset fixes the order, so index 0 is the span over "big" and the size
        // list below can be compared in text order.
        val spans = text.getSpans(0, text.length, RelativeSizeSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf(1.5f, 0.89f), spans.map { it.sizeChange })
        assertEquals("big", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString())
    }

    @Test
    fun blankInputGivesEmptyText() {
        assertEquals("", HtmlUtils.fromHtml("  ").toString())
    }
}
