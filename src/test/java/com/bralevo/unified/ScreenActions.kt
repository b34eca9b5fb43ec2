package com.bralevo.unified

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What tests do on a screen as a user does: read the texts shown, tap one, choose a bottom bar item. */

/** Runs the main looper's posted work three times, 0.1 s apart. */
fun idle() = repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }

/** This view and every view under it, depth first. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The texts shown in this view and under it. */
fun View.texts(): List<String> = all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** The first text shown under this view that starts with [text]. */
fun View.find(text: String): View? = all().firstOrNull { it is TextView && it.isShown && it.text.startsWith(text) }

/** Taps the first text shown under this view that starts with [text], through its nearest view that takes clicks, then [idle]s. */
fun View.click(text: String) {
    var view = find(text)
    assertTrue("no '$text' in ${texts()}", view != null)
    while (!view!!.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
    idle()
}

fun MainActivity.click(text: String) = window.decorView.click(text)

/** The page shown in the main container. */
fun MainActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

/** Chooses the bottom bar's item titled [name]. */
fun MainActivity.tab(name: String) {
    val bar = bottomNavigationView!!
    bar.selectedItemId = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == name }.itemId
    idle()
}
