package com.bralevo.unified.ui

/** The view side of a screen's contract. */
interface IView
