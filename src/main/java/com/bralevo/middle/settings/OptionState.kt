package com.bralevo.middle.settings

/**
 * The chosen options of one sort or filter list: option name to checked.
 */
class OptionState(var state: Map<String, Boolean> = emptyMap())
