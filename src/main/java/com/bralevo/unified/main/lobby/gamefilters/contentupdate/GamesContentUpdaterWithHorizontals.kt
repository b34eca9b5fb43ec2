/*
 * Adds an optional horizontals updater to the base class, for subclasses to use when no category
 * is selected.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal abstract class GamesContentUpdaterWithHorizontals(
    middle: MiddleLayer,
    adapter: SectionableRecyclerAdapter,
    val horizontalsGamesContentUpdater: BaseGamesContentUpdater?
) : BaseGamesContentUpdater(middle, adapter)
