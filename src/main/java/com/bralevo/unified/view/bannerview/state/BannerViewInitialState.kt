/*
 * Saved banner title-bar visibility and content heights, where null means not saved.
 */
package com.bralevo.unified.view.bannerview.state

data class BannerViewInitialState(val titleBarVisibility: Int?,
                                  val contentHeight: Int?,
                                  val contentHeightLandscape: Int? = null)
