/*
 * Adapts an array for a spinner whose last element acts as a hint. While hintEnabled is set, the
 * dropdown hides that element. The collapsed view and the dropdown rows are styled with separate
 * Style objects.
 */
package com.bralevo.unified.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.utils.extentions.applyButtonFontStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyTextFieldStyle

class HintAdapter<T>(
    context: Context,
    @LayoutRes resource: Int,
    objects: Array<T>,
    val itemStyle: Style?,
    val hintStyle: Style?
) :
    ArrayAdapter<T>(context, resource, objects) {

    var hintEnabled: Boolean = true

    /**
     * With hintEnabled, this reports one fewer than the array size so the trailing hint never
     * appears as a choice; for example, 4 objects give 3 rows. An empty array stays at 0.
     */
    override fun getCount(): Int {
        val count: Int = super.getCount()

        if (!hintEnabled) {
            return count
        }

        return if (count > 0) {
            count - 1
        } else count
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).apply {
            (this as? TextView)?.apply {
                applyButtonFontStyle(itemStyle)
                applyButtonStyle(itemStyle)
            }
        }
    }

    override fun getView(pos: Int, me: View?, parent: ViewGroup): View {
        return super.getView(pos, me, parent).apply {
            (this as? TextView)?.apply {
                // The collapsed view uses hintStyle: a text_field type gets text field styling,
                // and any other type gets button styling. Views that are not TextViews are left
                // unstyled.
                if (hintStyle?.type == "text_field")
                    applyTextFieldStyle(hintStyle, hintStyle)
                else applyButtonStyle(hintStyle)
            }
        }
    }
}
