/*
 * Base section holding an inflater built from the context; it forwards data changes to observers
 * through an internal observable. Callers register a Section.Observer, then notifyDataSetChanged
 * passes an optional DiffUtil result to each registered observer's onDataSetChanged.
 */
package com.bralevo.unified.recycler

import android.content.Context
import android.database.Observable
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection

abstract class AbstractSection<VH : BaseViewHolder>(val context: Context) : Section<VH> {

    override var sectionViewTypeId = -1
    override var isSticky: Boolean = false
    private var observer: Section.Observer? = null
    val inflater: LayoutInflater = LayoutInflater.from(context)
    private val observable = ViewTypeObservable()
    var spanSize = 0

    override fun registerObserver(observer: Section.Observer) {
        // android.database.Observable throws if the same observer is registered twice, so
        // re-registering the remembered observer is skipped.
        if (this.observer != observer) {
            observable.registerObserver(observer)
            this.observer = observer
        }
    }

    fun notifyDataSetChanged(result: DiffUtil.DiffResult?=null) {
        observable.notifyDataSetChanged(result)
    }

    /**
     * Only HorizontalGamesSection instances report a single line, which makes ConcatSpanSizeLookup
     * give their items the full span count.
     */
    override fun singleLine() = this is HorizontalGamesSection

    override fun spanSize() = spanSize

    override fun unRegisterObserver(observer: Section.Observer) {
        observable.unregisterObserver(observer)
        this.observer = null
    }

    class ViewTypeObservable : Observable<Section.Observer>() {

        fun notifyDataSetChanged(result: DiffUtil.DiffResult? = null) {
            mObservers.forEach { it.onDataSetChanged(result) }
        }
    }
}
