/*
 * Exposes the alert's onUrlTemplateClickListener as a function value that takes the clicked URL
 * template.
 */
package com.bralevo.unified.dialogs.alert

internal typealias AlertUrlTemplateClickFunction = (urlTemplate: String) -> Unit

internal val Alert.urlTemplateClickFunction: AlertUrlTemplateClickFunction
    get() = this::onUrlTemplateClickListener
