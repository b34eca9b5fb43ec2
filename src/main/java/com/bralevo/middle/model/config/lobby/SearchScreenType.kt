package com.bralevo.middle.model.config.lobby

import androidx.annotation.StringDef

/**
 * The layouts of the in-app search's game rows the config may name.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(SearchScreenType.TYPE_1, SearchScreenType.TYPE_2)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class SearchScreenType {
    companion object {
        const val TYPE_1 = "type1"
        const val TYPE_2 = "type2"
    }
}
