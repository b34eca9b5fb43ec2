/*
 * Declares the read-only settings one regulation item exposes: its item type, container, text, key
 * text and image configs, and whether it is shown.
 */
package com.bralevo.core.model.ui.config.regulation;

import com.bralevo.core.model.ui.config.ImageConfig;
import com.bralevo.core.model.ui.config.TextLabelConfig;
import com.bralevo.core.model.ui.config.ViewGroupConfig;

import org.jetbrains.annotations.NotNull;

public interface IRegulationItemConfig {

    @NotNull
    RegulationItemType getItemType();

    @NotNull
    ViewGroupConfig getContainerConfig();

    @NotNull
    TextLabelConfig getTextConfig();

    @NotNull
    TextLabelConfig getKeyTextConfig();

    @NotNull
    ImageConfig getImageConfig();

    boolean isVisible();
}
