package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * Horizontal LinearLayout that gives each visible child an equal share of the available width,
 * never less than the child's minimum width. With a non-EXACTLY width it reports the summed widths
 * of its children.
 */
class EqualHorizontalLinearLayout : LinearLayout {
    /**
     * Rebuilt by initList on every measure pass: visible children sorted by measured width,
     * narrowest first, so last() is the widest.
     */
    lateinit var allViews: List<View>

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Children's widths plus their start and end margins, plus this layout's horizontal padding.
     */
    private fun getAllChildMeasureWidth(): Int = allViews.sumBy {
        it.measuredWidth +
                ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) +
                ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
    } + paddingEnd + paddingStart

    //Function to get Child View width
    fun calculateChildWidth(view: View, widthMeasureSpec: Int): Int {
        if (view.minimumWidth >= getParentMeasuredWidth(widthMeasureSpec)) {
            return view.minimumWidth
        }

        val currentParentWidth = getParentMeasuredWidth(widthMeasureSpec)

        val calculatedWidth: Int = when {
            // If the widest child fits in an unpadded share, every child takes that width.
            // Otherwise the padded share minus the child's start margin is used. With parent 300,
            // padding 20, 3 views and the widest at 80, each gets 80. If the widest is 120, a
            // child with marginStart 8 gets (280 / 3) - 8 = 85.
            allViews.last().measuredWidth <= (currentParentWidth / allViews.size) -> {
                allViews.last().measuredWidth
            }
            else -> {
                val totalPadding: Int = paddingStart + paddingEnd
                ((currentParentWidth - totalPadding) / allViews.size) -
                        ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
            }
        }

        // Both branches can fall below the minimum width, so clamp it here.
        return when {
            calculatedWidth < view.minimumWidth -> {
                view.minimumWidth
            }
            else -> {
                calculatedWidth
            }
        }
    }

    //Function to get Max Child height
    fun getFromMeasureSpeckHeight(heightMeasure: Int): Int {
        // A fixed, non-zero height wins over the children's heights.
        if (MeasureSpec.getMode(heightMeasure) == MeasureSpec.EXACTLY && MeasureSpec.getSize(
                heightMeasure
            ) != 0
        ) {
            return MeasureSpec.getSize(heightMeasure)
        }

        var higherHeight: Int = 0

        // highest measured child height
        this.children.forEach {
            if (it.measuredHeight > higherHeight) {
                higherHeight = it.measuredHeight
            }
        }

        if (higherHeight != 0) {
            return higherHeight + paddingTop + paddingBottom
        }

        // no child measured yet: fall back to the highest minimum height
        this.children.forEach {
            if (it.minimumHeight > higherHeight) {
                higherHeight = it.minimumHeight
            }
        }

        return higherHeight + paddingTop + paddingBottom
    }

    /**
     * For AT_MOST or UNSPECIFIED this uses the parent's last measured width, not the spec size.
     */
    fun getParentMeasuredWidth(widthMeasureSpec: Int): Int =
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            // Get the parent width
            (this.parent as View).measuredWidth
        }

    /**
     * Children need a measured width before they can be sorted. Each gets an AT_MOST pass bounded
     * by the parent width.
     */
    fun initList(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        this.children.toMutableList().filter {
            it.visibility == VISIBLE
        }.forEach {
            this.measureChild(
                it, MeasureSpec.makeMeasureSpec(
                    getParentMeasuredWidth(widthMeasureSpec),
                    MeasureSpec.AT_MOST
                ), heightMeasureSpec
            )
        }
        allViews = this.children.toMutableList().filter {
            it.visibility == VISIBLE
        }.sortedBy {
            it.measuredWidth
        }.toMutableList()
    }

    /**
     * Order matters: initList must fill allViews before calculateChildWidth reads it.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Initiate a list of visible views sorted by their measured widths
        // Used to determine how to scale the views in case the parent has a fixed width
        initList(widthMeasureSpec, heightMeasureSpec)

        // Only scale layout if a width is set
        if (getParentMeasuredWidth(widthMeasureSpec) != 0) {
            //measure all children when parent width is set
            this.children.toMutableList().filter {
                it.visibility == VISIBLE
            }.forEach {
                // Second pass: exact equal-share width, with height capped at the spec size.
                it.measure(
                    MeasureSpec.makeMeasureSpec(
                        calculateChildWidth(
                            it,
                            widthMeasureSpec
                        ), MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec),
                        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
                            MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST
                    )
                )
            }
        }

        // If parent width is set, return it as width, otherwise return the full width of all children
        // This is used in cases where this Layout has wrap_content as layout_width
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
                MeasureSpec.getSize(widthMeasureSpec) else getAllChildMeasureWidth(),
            getFromMeasureSpeckHeight(heightMeasureSpec)
        )
    }
}
