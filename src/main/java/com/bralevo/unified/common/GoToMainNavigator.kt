package com.bralevo.unified.common

/** The navigator of a screen that leads back to the lobby's main screen (goToMainScreen). */
interface GoToMainNavigator : ICommonNavigator
