/*
 * Groups the submenu container's Presenter and View as nested interfaces that add no members.
 * Implementers therefore provide exactly what HeaderContract.Presenter and IView declare.
 */
package com.bralevo.unified.submenu.submenuContainerFragment;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

@StabilityInferred(parameters = 1)
public final class SubmenuContainerContract {
    public static final int $stable = 0;

    public interface Presenter extends HeaderContract.Presenter {
    }

    public interface View extends IView {
    }
}
