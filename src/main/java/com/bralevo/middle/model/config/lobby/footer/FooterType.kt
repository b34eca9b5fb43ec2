package com.bralevo.middle.model.config.lobby.footer

import androidx.annotation.StringDef

/**
 * The kinds of lobby footer the config may name.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(FooterType.NONE, FooterType.DEFAULT)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class FooterType {
    companion object {
        const val NONE = "none"
        const val DEFAULT = "default"
    }
}
