/*
 * Describes a lobby games-grid section tied to a category and a tile, adding those two optional
 * ids to what Section holds.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GamesGridSection(
  @Json(name = "string:category_id")
  var categoryId: String? = null,
  @Json(name = "string:tile_id")
  var tileId: String? = null
) : Section() {

  /**
   * Assignments copy references, so objects such as filter are shared between the original and the
   * copy.
   */
  public override fun copy(): GamesGridSection {
    return GamesGridSection().also {
      it.type = type
      it.elementId = elementId
      it.filter = filter
      it.isSticky = isSticky
      it.isInline = isInline
      it.tileId = tileId
      it.gridId = gridId
      it.styleId = styleId
      it.categoryId = categoryId
    }
  }
}
