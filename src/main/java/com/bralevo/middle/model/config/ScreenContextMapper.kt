/*
 * Returns the first FragmentScope whose lowercased name lists the tag in any inner map, else
 * NOT_SPECIFIED; outer keys are ignored.
 */
package com.bralevo.middle.model.config

import com.bralevo.unified.commons.fragmentscope.FragmentScope

fun Map<String, Map<String, List<String>>>.getScope(tag: String): FragmentScope {
    values.forEach {
        for (scope in FragmentScope.entries) {
            if (it[scope.name.lowercase()]?.contains(tag) == true) return scope
        }
    }
    return FragmentScope.NOT_SPECIFIED
}
