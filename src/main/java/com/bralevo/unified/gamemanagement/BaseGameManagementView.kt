package com.bralevo.unified.gamemanagement

import com.bralevo.unified.ui.IView

/**
 * What every game management screen view is: a view its presenter drives.
 */
interface BaseGameManagementView : IView
