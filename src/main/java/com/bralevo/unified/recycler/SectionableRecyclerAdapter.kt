/*
 * Flattens an ordered list of sections into one RecyclerView item list, keeping a prefix-offset
 * array so that an adapter position maps to a section and to an index inside that section. Each
 * section gets a unique view type id when added, and that id is used to create holders, to find
 * sticky headers and to key saved holder state. Any change reported by a section's observer
 * recomputes the offsets and refreshes the whole list. Holder state is saved on recycle and on
 * detach, restored on bind, and carried across recreation through saveInstanceState and the
 * constructor's state argument.
 */
package com.bralevo.unified.recycler

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategoryTitleSection
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSection
import com.bralevo.unified.recycler.sticky.StickyAdapter
import com.bralevo.unified.recycler.stickyheaders.exposed.StickyHeaderHandler
import com.bralevo.unified.utils.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

class SectionableRecyclerAdapter(
        open val itemLayouter: ItemLayouter<*>?,
        sectionsState: Parcelable?
) : StickyAdapter<BaseViewHolder>(), StickyHeaderHandler, RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Total of all section item counts, recomputed by recalculateItemCount after each change to
     * the section list or to a section.
     */
    @JvmField var itemCount = 0
    @JvmField val sections: MutableList<Section<out BaseViewHolder>> = mutableListOf()
    /**
     * Adapter position where each section starts, so its size always matches sections after
     * recalculateItemCount.
     */
    private var sectionsBegins: IntArray = intArrayOf(0)
    /**
     * Ids start at 1 and are never reused, so a section added again gets a new view type and does
     * not find state saved under its old id.
     */
    private val sectionIdGenerator = AtomicInteger()
    /**
     * Reacts to any section's change by recomputing every offset and refreshing the whole list;
     * the diff result is ignored.
     */
    private val viewTypesObserver: Section.Observer = object : Section.Observer {
        override fun onDataSetChanged(diffResult: DiffUtil.DiffResult?) {
            recalculateItemCount()
            notifyDataSetChanged()
        }
    }

    constructor(savedInstanceState: Parcelable?) : this(null, savedInstanceState)

    /**
     * Saved holder state with one slot per view type, so all holders of a section share a slot and
     * the last one saved wins.
     */
    private var sectionStates: SparseArray<Parcelable>? = null

    override fun getSectionState(viewType: Int): Parcelable {
        return sectionStates!![viewType]
    }

    override fun putSectionState(viewType: Int, stateParcelable: Parcelable?) {
        sectionStates!!.put(viewType, stateParcelable)
    }

    override fun getAdapterData(): List<Section<out BaseViewHolder>> {
        return sections
    }

    @JvmOverloads
    fun addSection(section: Section<out BaseViewHolder>, isSticky: Boolean = false) {
        // Captured before recounting, so it is the old total, which is where the appended section
        // starts.
        val initialIndex = itemCount
        sections.add(section)
        section.isSticky = isSticky
        section.sectionViewTypeId = sectionIdGenerator.incrementAndGet()
        section.registerObserver(viewTypesObserver)
        recalculateItemCount()
        notifyItemRangeInserted(initialIndex, section.itemCount)
    }

    fun addTopSection(section: Section<out BaseViewHolder>, isSticky: Boolean = false) {
        sections.add(0, section)
        section.isSticky = isSticky
        section.sectionViewTypeId = sectionIdGenerator.incrementAndGet()
        section.registerObserver(viewTypesObserver)
        recalculateItemCount()
        // A section added at index 0 shifts every existing position, so the whole list is
        // refreshed rather than a range inserted.
        notifyDataSetChanged()
    }

    fun clearSections() {
        sections.forEach {
            it.unRegisterObserver(viewTypesObserver)
        }
        sections.clear()
        recalculateItemCount()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return getSectionForPosition(position).sectionViewTypeId
    }

    val sectionCount: Int
        get() = sections.size

    /**
     * Scans the offsets in order and returns the first section that has items and whose next
     * section starts after position; the last section is the fallback. Example with item counts 2,
     * 0, 3: offsets are 0, 2, 2, so position 1 gives section 0 and position 2 falls through to
     * section 2.
     */
    fun getSectionForPosition(position: Int): Section<*> {
        for (i in sectionsBegins.indices) {
            if (i == sectionsBegins.size - 1) {
                return sections[i]
            }
            val inRange = position < sectionsBegins[i + 1]
            val hasContent = sections[i].itemCount > 0
            if (inRange && hasContent) {
                return sections[i]
            }
        }
        return sections[0]
    }

    fun getSectionPosition(section: Section<out BaseViewHolder>): Int {
        val index = sections.indexOf(section)
        // Returns the section's start position, or -1 when the section is not in the adapter.
        return if (index >= 0) sectionsBegins[index] else index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.d(this)
        // Throws if no section has this view type id, which can happen only for a type taken from
        // a section that has since been removed.
        return sections.first { it.sectionViewTypeId == viewType }.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, adapterPosition: Int) {
        val section = getSectionForPosition(adapterPosition)
        val position = sections.indexOf(section)
        // The index inside the section comes from the holder's binding position, not the
        // adapterPosition argument; with offsets 0 and 4, absolute position 6 binds index 2 of
        // section 1.
        val absolutePosition = holder.bindingAdapterPosition
        @Suppress("UNCHECKED_CAST")
        (section as Section<BaseViewHolder>).bindViewHolder(holder, convertAbsolutePositionToDataSource(position, absolutePosition))
        // State is restored after binding, so it overrides what bindViewHolder set on the holder.
        val sectionState = sectionStates!![holder.itemViewType]
        if (sectionState != null) {
            holder.onRestoreInstanceState(sectionState)
        }
        itemLayouter?.layoutItem(section, holder.itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so a partial update such as the one from forceUpdateGameItemById
        // still does a full rebind.
        onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        sectionStates!!.put(holder.itemViewType, holder.onSaveInstanceState())
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder.onViewDetachedFromWindow()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Saves the state of every holder still on screen, since those are not recycled before the
        // adapter is detached.
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as BaseViewHolder
            sectionStates!!.put(holder.itemViewType, holder.onSaveInstanceState())
        }
    }

    fun isSectionBegin(position: Int): Boolean {
        // True when the position maps to index 0 inside its section.
        return convertAbsolutePositionToDataSource(sections.indexOf(getSectionForPosition(position)), position) == 0
    }

    /*
     * Begin of StickyRecyclerViews
     */
    fun getViewHolderForFirstAvailableStickyView(recyclerView: RecyclerView): RecyclerView.ViewHolder? {
        var position = sections.indexOfFirst { it.isSticky }
        if (position == -1) {
            position = RecyclerView.NO_POSITION
        } else {
            // Start position of the first sticky section; the holder is found only if that
            // position is currently laid out.
            position = sectionsBegins[position]
        }
        return recyclerView.findViewHolderForLayoutPosition(position)
    }

    fun getViewHolderForStickyView(recyclerView: RecyclerView, viewType: Int): NestedRecyclerViewHolder? {
        // Returns the first on-screen holder with this view type that is a
        // NestedRecyclerViewHolder, or null when there is none.
        for (i in 0 until recyclerView.childCount) {
            val holder: BaseViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as BaseViewHolder
            return if (holder.itemViewType == viewType && holder is NestedRecyclerViewHolder) {
                holder
            } else {
                continue
            }
        }
        return null
    }

    /*
     * End of StickyRecyclerViews
     */
    private fun recalculateItemCount() {
        itemCount = 0
        // Prefix sums of item counts: counts 3, 0, 5 give offsets 0, 3, 3 and a total of 8.
        sectionsBegins = IntArray(sections.size)
        sections.forEachIndexed { i, section ->
            sectionsBegins[i] = itemCount
            itemCount += section.itemCount
        }
    }

    fun convertAbsolutePositionToDataSource(sectionNumber: Int, absolutePosition: Int): Int {
        return absolutePosition - sectionsBegins[sectionNumber]
    }

    fun getSections(): List<Section<*>> {
        return sections
    }

    /**
     * Walks the sections in order, counting GamesSection items one at a time and skipping other
     * sections by their item count, then notifies the position of the first game with this id;
     * nothing is notified if no game matches.
     */
    fun forceUpdateGameItemById(gameId: String) {
        var index = 0
        for (section in sections.toList()) {
            if (section is GamesSection) {
                for (item in section.items) {
                    if (item.id == gameId) {
                        notifyItemChanged(index, listOf(""))
                        return
                    }
                    index++
                }
            } else {
                index += section.itemCount
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        Logger.d(this, view.toString())
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        Logger.d(this, view.toString())
    }

    fun findSection(kClass: KClass<out Section<*>>): Section<*>? {
        // Matches the exact class only, not subclasses, and returns the first such section.
        return sections.toList().firstOrNull { it::class == kClass }
    }

    fun findGameSection(filterId: String): List<GamesSection> {
        return findGameSection().filter { it.filterId == filterId }
    }

    fun findHorizontalGameSection(): List<HorizontalGamesSection> {
        return sections.toList().filterIsInstance<HorizontalGamesSection>()
    }

    fun findGameSection(): List<GamesSection> {
        return sections.toList().filterIsInstance<GamesSection>()
    }

    // true if the section is first or is not preceded by a GamesSection or CategoryTitleSection
    fun isGameSectionFirstInTheList(section: Section<out BaseViewHolder>): Boolean {
        val sectionIndex = sections.indexOf(section)
        // A section that is not in the adapter is reported as not first.
        if (sectionIndex < 0) return false
        if (sectionIndex == 0) return true
        val previousSection = sections[sectionIndex - 1]
        return previousSection !is GamesSection && previousSection !is CategoryTitleSection
    }

    fun itemPosition(
            filterId: String,
            gameId: String
    ): Int? {
        var position = 0
        // The special filter id selects every GamesSection; any other id selects only sections
        // with that filterId.
        val gameSection = if (filterId == "INITIAL_FILTER_CATEGORY_SELECTED") findGameSection() else findGameSection(filterId)
        // Only the first selected section is used, since the loop returns on its first pass.
        gameSection.forEach { gameCard ->
            val index = sections.indexOf(gameCard)
            if (index == -1) return null
            val itemPosition = gameCard.gameIndexById(gameId)
            sections.subList(0, index).forEach { item ->
                position += item.itemCount
            }
            // When the game is not found, the result is the start position of the section rather
            // than null.
            if (itemPosition != -1) position += itemPosition
            return position
        }
        return null
    }

    fun addSectionAfterSortFilterSection(section: Section<out BaseViewHolder>, offset: Int = 0, isSticky: Boolean = false) {
        val sectionPosition = findSection(com.bralevo.unified.main.sorting.ExtendedSortFiltersSection::class)?.let { sections.indexOf(it) }
        if (sectionPosition != null) {
            // Inserts offset + 1 places after the sort filter section, so with that section at
            // index 2 and offset 0 the new section goes to index 3; without it the section is
            // appended.
            sections.add(sectionPosition + (offset.plus(1)), section)
        } else {
            sections.add(section)
        }

        section.isSticky = isSticky
        section.sectionViewTypeId = sectionIdGenerator.incrementAndGet()
        section.registerObserver(viewTypesObserver)
        recalculateItemCount()
        notifyItemRangeInserted(getSectionPosition(section), section.itemCount)
    }

    fun addIfDoNotExist(section: Section<out BaseViewHolder>, isSticky: Boolean = false) {
        // Existence is checked by exact class, so a second instance of the same section class is
        // never added.
        if (findSection(section::class) != null) return
        addSection(section, isSticky)
    }

    fun removeAllGameSectionsAndTitleSections() {
        removeSection(CategoryTitleSection::class, GamesSection::class, HorizontalGamesSection::class)
    }

    fun addNewLine(context: Context?) {
        addSection(NewLineSection(context!!), false)
    }

    fun removeSection(vararg kClass: KClass<out Section<*>>) {
        // Iterates a copy so sections can be removed from the live list during the loop.
        this.sections.toList().forEach { section ->
            if (kClass.contains(section::class)) {
                this.sections.remove(section)
                section.unRegisterObserver(viewTypesObserver)
            }
        }
        recalculateItemCount()
        notifyDataSetChanged()
    }

    fun saveInstanceState(): Parcelable {
        val state = Bundle()
        state.putSparseParcelableArray(KEY_SECTIONS_STATE, sectionStates)
        return state
    }

    init {
        // Runs after the null initializer of sectionStates because Kotlin initializes in textual
        // order; it leaves sectionStates non-null, which the !! uses elsewhere rely on.
        if (sectionsState is Bundle) {
            sectionStates = sectionsState.getSparseParcelableArray(KEY_SECTIONS_STATE)
        }
        if (sectionStates == null) {
            sectionStates = SparseArray<Parcelable>()
        }
    }

    companion object {
        const val KEY_SECTIONS_STATE = "sections_state"
    }
}
