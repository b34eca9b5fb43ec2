package com.bralevo.unified.view

import android.content.Context
import android.util.AttributeSet

/**
 * The loading screen of the main activity, laid over a vertical (casino, sports) while its page
 * loads; the activity's VerticalsLoadingViewNavigator shows and hides it.
 */
class VerticalsLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingView(context, attrs, defStyleAttr)
