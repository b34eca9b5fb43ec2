/*
 * Models one named placeholder in a URL template and recognises it only when the whole string is
 * that placeholder. The placeholder may be in square or curly brackets, matched
 * case-insensitively, with an optional .json suffix, or .html for square brackets. equals and
 * hashCode both use the placeholder and both flags, so tags can be used as set or map keys.
 */
package com.bralevo.middle.urltemplate

import java.util.regex.Pattern

class UrlTag(private val placeholder: String, val isPathVariable: Boolean, val isSuspended: Boolean) {
    /**
     * The placeholder is inserted into the regex unescaped at each %1$s position.
     */
    private val pattern = Pattern.compile(String.format(PATTERN, placeholder))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as UrlTag

        if (isPathVariable != other.isPathVariable) return false
        if (isSuspended != other.isSuspended) return false
        if (placeholder != other.placeholder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = placeholder.hashCode()
        result = 31 * result + (if (isPathVariable) 1 else 0)
        result = 31 * result + (if (isSuspended) 1 else 0)
        return result
    }

    fun matches(inputString: String?): Boolean {
        return if (inputString == null) {
            false
        } else {
            pattern.matcher(inputString).matches()
        }
    }

    // The .html extension is consumed by the pattern, so it is appended again after replacement
    fun replacePattern(input: String?, value: String): String {
        return if (input == null) {
            ""
        } else {
            // The anchored pattern replaces the whole input, suffix included. For example,
            // "[id].html" with value "42" gives "42.html", while "{id}.json" gives just "42".
            if (input.endsWith(HTML_EXTENSION)) {
                pattern.matcher(input).replaceAll(value) + HTML_EXTENSION
            } else {
                pattern.matcher(input).replaceAll(value)
            }
        }
    }

    companion object {
        private const val HTML_EXTENSION = ".html"
        private const val PATTERN = "^(\\[(?i)%1\$s\\](.json)?|\\{(?i)%1\$s\\}(.json)?|\\[(?i)%1\$s\\](.html)?)$"
    }
}
