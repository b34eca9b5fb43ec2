/*
 * Wraps preview content in two nested boxes: an outer dark-blue backdrop padded by 5.dp, and an
 * inner rounded, semi-transparent black chip that holds the content at its top start.
 */
package com.bralevo.core.ui.common.regulation.panel.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RegulationItemPreviewBox(
	content: @Composable () -> Unit
) {
	Box(
		modifier = Modifier.background(Color(0xFF172046)).padding(5.dp),
		contentAlignment = Alignment.TopStart
	) {
		// The background and the clip use the same 9.dp corner radius, and the content gets 6.dp
		// of side padding and 1.dp above and below.
		Box(
			modifier = Modifier
				.background(Color(0xB2000000), RoundedCornerShape(9.dp))
				.clip(RoundedCornerShape(9.dp))
				.padding(horizontal = 6.dp)
				.padding(vertical = 1.dp),
			contentAlignment = Alignment.TopStart
		) {
			content()
		}
	}
}
