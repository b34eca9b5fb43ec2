/*
 * Lets a test build pick the load.php, environment and content config in three prefilled text
 * fields, then starts the splash with them. The fields open with the paths stored under the
 * LAST_SELECTED_* keys of the private "configs_chooser" preferences, and the load.php falls back
 * to the build's configs_CDN string. Start closes the chooser once the splash is started.
 */
package com.bralevo.unified.splashscreen.configschooser

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.splashscreen.SplashScreenActivity

/** The preferences of the config and certification pickers (the last chosen paths). */
fun Context.getPrivatePreferences(): SharedPreferences =
    getSharedPreferences("configs_chooser", Context.MODE_PRIVATE)

/**
 * Test builds only (R.bool.showConfigsChooserActivity or "showSelectionScreenFromCI"): picks the
 * load.php, environment and content config the splash loads, then starts the splash with them.
 */
class ConfigsChooserActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = getPrivatePreferences()
        val brand = field(preferences.getString("LAST_SELECTED_BRAND", null) ?: getString(com.bralevo.middle.R.string.configs_CDN), "load.php")
        val env = field(preferences.getString("LAST_SELECTED_ENV", null), "environment config")
        val content = field(preferences.getString("LAST_SELECTED_CONTENT", null), "content config")
        val start = Button(this).apply {
            text = "Start"
            setOnClickListener {
                // A blank environment or content field is passed as null, but the load.php text is
                // passed as typed, even when it is empty.
                startActivity(
                    SplashScreenActivity.createIntent(
                        this@ConfigsChooserActivity,
                        brand.text.toString(),
                        env.text.toString().ifBlank { null },
                        content.text.toString().ifBlank { null }
                    )
                )
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(brand, env, content, start).forEach { addView(it) }
        })
    }

    // Builds one single-line input that holds value, or starts empty when value is null, and shows
    // hint while it is empty.
    private fun field(value: String?, hint: String) = EditText(this).apply {
        setText(value.orEmpty())
        this.hint = hint
        isSingleLine = true
    }
}
