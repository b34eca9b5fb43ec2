/*
 * Exercises the I18N lookup: translation files for the current language and a default, plus
 * licensee overrides, are loaded as JSON strings, then keys are resolved, formatted and given
 * placeholder values. Each test calls load() or setFiles first, because the instance from
 * I18N.get() holds whatever files were set last.
 */
package com.bralevo.unified.commons.localization

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class I18NTest {

    private fun load() {
        // The arguments are the language code, that language's file, then the default file. The de
        // file lacks ONLY_DEFAULT, FORMAT and APP, so those must come from the default.
        I18N.get().setFiles(
            "de",
            """{"TITLE":"Titel","BOTH":"shared de"}""",
            """{"TITLE":"Title","ONLY_DEFAULT":"default only","FORMAT":"%d spins","APP":"Welcome to [appName]"}""",
        )
        // The licensee files come in the same order, current language then default; "BOTH" from
        // the licensee de file must win over the shared de value.
        I18N.get().setLicenseeFiles("""{"BOTH":"brand de"}""", """{"ONLY_DEFAULT":"brand default"}""")
    }

    @Test
    fun lookupPrefersLicenseeThenCurrentLanguageThenDefault() {
        load()
        assertEquals("brand de", I18N.get("BOTH"))
        assertEquals("Titel", I18N.get("TITLE"))
        assertEquals("brand default", I18N.get("ONLY_DEFAULT"))
        assertEquals("de", I18N.get().currentLocale)
    }

    @Test
    fun missingKeyFallsBackToTheKeyItself() {
        load()
        assertEquals("NO_SUCH_KEY", I18N.get("NO_SUCH_KEY"))
        // getValueOrNull reports the miss as null, while get falls back to the key text.
        assertNull(I18N.get().getValueOrNull("NO_SUCH_KEY"))
        assertEquals("", I18N.get(null))
        // An already translated text passes through, so it can be used as a format string.
        assertEquals("wait 5 s", I18N.getFormatted("wait %d s", 5))
    }

    @Test
    fun formatsAndReplacesPlaceholders() {
        load()
        I18N.setLambdaForReplacePlaceholder("[appName]") { "Lobby" }
        assertEquals("3 spins", I18N.getFormatted("FORMAT", 3))
        assertEquals("Welcome to Lobby", I18N.get("APP"))
    }

    @Test
    fun malformedFileGivesNoEntries() {
        // Invalid JSON and empty strings must load as no entries rather than throw, so the lookup
        // returns the key again.
        I18N.get().setFiles("en", "{not json", "")
        I18N.get().setLicenseeFiles("", "")
        assertEquals("TITLE", I18N.get("TITLE"))
    }
}
