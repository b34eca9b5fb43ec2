/*
 * Converts HTML strings into Android Spanned text and handles font tags in a separate pass.
 * modifyFontTag first escapes every font tag so that HtmlCompat keeps it as literal text.
 * processFontTag then finds those literal tags in the parsed result, parses each block on its own,
 * and adds a RelativeSizeSpan from its size attribute through setTextSize and
 * defineTextSizeProportion. fromHtml also turns newlines into line breaks, and it uses getRawTag
 * to find links whose source tag carries text-decoration:none so it can turn their underline off.
 */
package com.bralevo.unified.commons

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

import androidx.core.text.HtmlCompat

import java.util.regex.Pattern

object HtmlUtils {

    /**
     * Matches a less-than sign up to the next greater-than sign, treating quoted runs as opaque so
     * that a > inside an attribute value does not end the tag; a plain "a < b > c" also counts as
     * a match.
     */
    const val HTML_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"
    /**
     * Lazy match from an opening font tag to the nearest closing one; (.|\n) is used because a
     * plain dot does not match newlines, so group 1 holds the inner text even across lines.
     */
    @JvmField
    val fontTagPattern: Pattern = Pattern.compile("<font.*?>((.|\\n)*?)</font.*?>")
    @JvmField
    val unClosedFontTagPattern: Pattern = Pattern.compile("<font.*?>((.|\\n)*)")
    /**
     * Captures the size value with an optional sign and decimal part, for example size="+2",
     * size="-1" or size="4".
     */
    @JvmField
    val sizeAttributePattern: Pattern = Pattern.compile("size=\"((\\+|-)?(\\d*[.])?\\d+)\"")
    @JvmField
    val htmlPattern: Pattern = Pattern.compile(HTML_PATTERN)

    fun hasHTMLTags(input: String?): Boolean = input != null && htmlPattern.matcher(input).find()

    /**
     * Reads HTML string, cleanup tags, replaces some elements into their Android
     * analogues. Null or blank input gives an empty result.
     *
     * @param htmlString - HTML string.
     * @param imageGetter - image getter object
     * @return Spanned - processed string.
     */
    fun fromHtml(htmlString: String?, imageGetter: Html.ImageGetter? = null): Spanned =
        processFontTag(
            if (htmlString.isNullOrBlank()) {
                SpannedString("")
            } else {
                // Newlines become <br> because HTML parsing would otherwise collapse them into
                // spaces.
                val replace: String = htmlString.replace("\n", "<br>")
                val text = modifyFontTag(replace)
                val htmlText: Spanned = HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM,
                    imageGetter,
                    null
                )
                // A cheap check on the whole text runs first, and only then is each URLSpan traced
                // back to its source tag.
                if (text.contains("text-decoration:none")) {
                    val spannable = htmlText as Spannable
                    for (urlSpan in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
                        // Each link is checked against its own source tag, so only anchors that
                        // carry the style lose the underline.
                        if (getRawTag(text, urlSpan).contains("text-decoration:none")) {
                            // Removes the underline of the link
                            spannable.setSpan(
                                object : UnderlineSpan() {
                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.isUnderlineText = false
                                    }
                                },
                                spannable.getSpanStart(urlSpan),
                                spannable.getSpanEnd(urlSpan),
                                0
                            )
                        }
                    }
                }
                htmlText
            }
        )

    /**
     * Unlike fromHtml, this skips newline conversion and link handling, takes no image getter, and
     * returns the String "" for null input, so its inferred type is CharSequence.
     */
    fun fromHtmlWithFont(htmlText: String?) =
        htmlText?.let {
            processFontTag(HtmlCompat.fromHtml(modifyFontTag(htmlText), 0))
        } ?: ""

    /**
     * The replacements are lowercase whatever the input case, which matters because fontTagPattern
     * is case-sensitive; for example <FONT size="2"> becomes &lt;font size="2">, which parses back
     * to the literal text <font size="2">.
     */
    fun modifyFontTag(htmlText: String): String =
        htmlText.replace("<font>", "&lt;font&gt;", ignoreCase = true)
            .replace("<font ", "&lt;font ", ignoreCase = true)
            .replace("</font>", "&lt;/font&gt;", ignoreCase = true)
            .replace("</font ", "&lt;/font ", ignoreCase = true)

    /**
     * The span holds the decoded URL while the source may spell & as &amp;, so the escaped form is
     * tried when the plain one is absent. The tag is then cut from the last < before the first
     * occurrence of the URL to the next >. For example, the URL x?a=1&b=2 is found in the source
     * only as x?a=1&amp;b=2.
     */
    fun getRawTag(text: String, urlSpan: URLSpan): String {
        var url: String = urlSpan.url
        if (!text.contains(url)) url = url.replace("&", "&amp;")
        val prevPos: Int = text.indexOf(url)
        if (prevPos < 0) return ""
        val startTagPos: Int = text.substring(0, prevPos).lastIndexOf('<')
        val endTagPos: Int =
            prevPos + text.substring(prevPos)
                .indexOf('>')
        return text.substring(startTagPos, endTagPos + 1)
    }

    /**
     * Modifies initial text by replacing <font> tags with styles (e.g. size, color) with Spannable
     * @return Spannable Object
     */
    fun processFontTag(spanned: Spanned): Spanned {
        val spannable = SpannableStringBuilder(spanned)
        val matcher = fontTagPattern.matcher(spannable)

        // A failed find leaves the matcher at the end of its input, so the continue exits the loop
        // at the next hitEnd check.
        while (!matcher.hitEnd()) {
            if (!matcher.find()) continue
            val htmlBlock = matcher.group(0) ?: continue

            val style = matcher.group(1)
            if (style != null) {
                val spannedBlock: Spanned =
                    HtmlCompat.fromHtml(htmlBlock, HtmlCompat.FROM_HTML_MODE_LEGACY)

                val start = matcher.start(0)
                // end uses the parsed block's length rather than the match's length, because the
                // block is shorter once its tags are stripped; a<font size="5">bc</font>d gives
                // start 1 and end 3, leaving abcd.
                val end = matcher.start(0) + spannedBlock.length
                spannable.replace(matcher.start(0), matcher.end(0), spannedBlock)
                spannable.setSpan(spannedBlock, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                setTextSize(spannable, htmlBlock, start, end)
                // The replacement changed the builder's length, so the matcher is reset on the
                // builder and limited to the text after the new block, which also stops the
                // converted text from being scanned again.
                matcher.reset(spannable)
                matcher.region(end, spannable.length)
            }
        }

        /**
         * Check for unclosed <font> tags
         */
        val matcherForUncloseTags = unClosedFontTagPattern.matcher(spannable)
        // A single find is enough because the greedy pattern takes everything from the first
        // leftover opening tag to the end.
        if (matcherForUncloseTags.find()) {
            val htmlBlock = matcherForUncloseTags.group(0)
            if (htmlBlock != null) {
                val spannedBlock = HtmlCompat.fromHtml(htmlBlock, HtmlCompat.FROM_HTML_MODE_LEGACY)
                val start = matcherForUncloseTags.start(0)
                val end = matcherForUncloseTags.start(0) + spannedBlock.length
                spannable.replace(matcherForUncloseTags.start(0), matcherForUncloseTags.end(0), spannedBlock)
                spannable.setSpan(spannedBlock, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                setTextSize(spannable, htmlBlock, start, end)
            }
        }

        return spannable
    }

    fun setTextSize(
        spannable: SpannableStringBuilder,
        htmlBlock: String?,
        start: Int,
        end: Int
    ) {
        val sizeMatcher = sizeAttributePattern.matcher(htmlBlock)
        if (sizeMatcher.find()) {
            val sizeAttr = sizeMatcher.group(1)?.toFloatOrNull()
            if (sizeAttr != null) {
                // The value is truncated to an integer; a leading digit means an absolute size,
                // while a sign or leading dot means a size relative to DEFAULT_TEXT_SIZE. For
                // example, "+2" gives 5 and then 1.5, "-1" gives 2 and then 0.89, and ".5" gives
                // 0, then 3, then 1.
                val sizeInt = sizeAttr.toInt().toFloat()
                val proportion = if (sizeMatcher.group(1)?.first()?.isDigit() == true) {
                    defineTextSizeProportion(sizeInt)
                } else {
                    defineTextSizeProportion(correctTextSize(sizeInt))
                }
                spannable.setSpan(RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Adds [DEFAULT_TEXT_SIZE] to a relative font size.
     *
     * @param textSize Size of the font.
     * @return Corrected size of this text.
     */
    fun correctTextSize(textSize: Float): Float = textSize + DEFAULT_TEXT_SIZE

    fun defineTextSizeProportion(size: Number): Float =
        when (size.toInt().coerceIn(1..7)) {
            1 -> 0.6f
            2 -> 0.89f
            3 -> 1f
            4 -> 1.2f
            5 -> 1.5f
            6 -> 2f
            7 -> 3f
            else -> 1f
        }

    const val DEFAULT_TEXT_SIZE = 3f
}
