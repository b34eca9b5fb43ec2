/*
 * Header fragment that ties a back-press callback to the start and stop lifecycle. onStart asks
 * the subclass for a callback and stores it, and onStop removes whatever callback is stored. The
 * field is public and also has a setter, so a value set from outside is the one removed at stop.
 */
package com.bralevo.unified.header;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public abstract class NavigableHeaderFragment<P extends BaseHeaderContract.Presenter, N extends BaseHeaderContract.Navigator> extends BaseHeaderFragment<P, N> {

    @Nullable
    public OnBackPressedCallback onBackPressedCallback;

    @Nullable
    public final OnBackPressedCallback getOnBackPressedCallback() {
        return this.onBackPressedCallback;
    }

    public final void setOnBackPressedCallback(
            @Nullable OnBackPressedCallback onBackPressedCallback) {
        this.onBackPressedCallback = onBackPressedCallback;
    }

    @NotNull
    public abstract OnBackPressedCallback onBackNavigationCallback();

    @Override
    public void onStart() {
        super.onStart();
        // A new callback is requested on every start, replacing the one that was removed at the
        // previous stop.
        onBackPressedCallback = onBackNavigationCallback();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field is copied to a local so the null check and the remove() call act on the same
        // reference.
        OnBackPressedCallback localOnBackPressedCallback = onBackPressedCallback;

        if (localOnBackPressedCallback != null) {
            localOnBackPressedCallback.remove();
        }
    }

    public static final int $stable = 8;
}
