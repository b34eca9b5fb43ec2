package com.bralevo.unified.commons.dialogs;

import androidx.annotation.IdRes;

/** A screen with a container that popups are added to. */
public interface PopupContainerProvider {
    @IdRes
    int getPopupFragmentContainerId();
}
