/*
 * Shows a small translucent green tab in the bottom-end corner of a full-size overlay, and tapping
 * it opens the debug window. The preview renders it with the default modifier.
 */
package com.bralevo.unified.splashscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.debug.DebugWindow
import com.bralevo.unified.utils.Logger

@Composable
fun DebugButton(modifier: Modifier = Modifier) {

	val context = LocalContext.current

	// The outer box fills the space so the tab can sit at the bottom-end corner. The caller's
	// modifier is chained after fillMaxSize.
	Box(
		modifier = Modifier
			.fillMaxSize()
			.then(modifier),
		contentAlignment = Alignment.TopStart
	) {
		// The ARGB colour 0x6600FF00 is green at alpha 0x66, about 40% opacity, and the tab is 20
		// by 50 dp.
		Box(
			modifier = Modifier
				.background(Color(0x6600FF00))
				.size(20.dp, 50.dp)
				.align(Alignment.BottomEnd)
				.clickable {
					// The context is cast with as? and not required, so a host that isn't a
					// FragmentActivity logs an error instead of crashing.
					val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
					if (fragmentManager != null) {
						DebugWindow.show(fragmentManager)
					} else {
						Logger.e("Error: DebugWindow not shown")
					}
				}
		) {
			Text("Debug", color = Color.White)
		}

	}
}

@Preview
@Composable
fun PreviewDebugButton() {
	DebugButton()
}
