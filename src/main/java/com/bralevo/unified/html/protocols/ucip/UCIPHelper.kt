package com.bralevo.unified.html.protocols.ucip

import com.bralevo.unified.commons.model.GameIntegrationInterfaceFeatures

object UCIPHelper {
    /**
     * From each priority feature set (as defined in GameIntegrationInterfaceFeatures) the first available feature
     * is taken; all simple features that are both requested and available are added as well
     *
     * @param availableFeatures we could use for a specific game
     * @param features priority sets to take into consideration
     *
     * @return set of supported features by chosen game with the highest priority
     */
     fun filterSupportedFeatures(
        availableFeatures: Set<String>,
        features: GameIntegrationInterfaceFeatures?
    ): Set<String> {
        // A missing feature config means no features are supported, not all of them.
        if (features == null) {
            return setOf<String>()
        }

        val supportedFeatures = mutableSetOf<String>()

        // go thru the list of priority features
        val priorities = features.priorityFeatures
        for (priorityFeatureSet in priorities) {
            // Order inside a set is priority: with set [a, b] and only b available, b is chosen.
            val supported = priorityFeatureSet.firstOrNull { feature -> availableFeatures.contains(feature) }
            supported?.let { supportedFeatures.add(it)}
        }
        // Add simple features which should be available in all cases
        val simpleFeatures = availableFeatures.intersect(features.simpleFeatures)
        // Being a set, a feature found both as priority and simple appears once.
        supportedFeatures.addAll(simpleFeatures)
        return supportedFeatures
    }

}
