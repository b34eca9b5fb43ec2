package com.bralevo.unified.main

import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.unified.common.BasePresenterWithGameItem
import kotlinx.coroutines.CoroutineScope

/**
 * A lobby screen's presenter: once the view exists, its configured sections are built into it by
 * the screen's sections builder; createUi builds them again from scratch.
 */
abstract class AbstractCasinoPresenter<V : AbstractCasinoScreenContract.View, N : AbstractCasinoScreenContract.Navigator>(
    view: V,
    navigator: N?,
    middleLayer: MiddleLayer,
    gameSource: String,
    uiScope: CoroutineScope
) : BasePresenterWithGameItem<V, N>(view, navigator, middleLayer, gameSource, uiScope),
    AbstractCasinoScreenContract.Presenter {

    abstract val sectionsBuilder: BaseSectionsBuilder<V>

    abstract val sections: List<Section>

    override fun onViewCreated() {
        super<BasePresenterWithGameItem>.onViewCreated()
        createUi()
    }

    fun createUi() {
        view.clearSections()
        sectionsBuilder.buildSections(sections, view)
    }

    override fun onClubSelectorDialog(anchor: android.view.View) {
        (anchor.context as? FragmentActivity)?.let {
            middleLayer.lobby.commonDialogs.showClubSelectorDialog(it.supportFragmentManager, anchor)
        }
    }
}
