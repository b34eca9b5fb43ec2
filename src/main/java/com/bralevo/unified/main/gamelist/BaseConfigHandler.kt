/*
 * Open base class that only holds the filters configuration for subclasses.
 */
package com.bralevo.unified.main.gamelist

import com.bralevo.middle.model.config.FiltersConfig

open class BaseConfigHandler(val filtersConfig: FiltersConfig)
