package com.bralevo.unified.commons.dialogs;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

/** A screen with a container that popups are added to. */
public interface PopupContainerProvider {
    @IdRes
    int getPopupFragmentContainerId();

    /** The fragment manager the popups are added with. */
    FragmentManager provideFragmentManager();
}
