/*
 * Back-stack strategy that reports its minimal entry count from a public field and passes state
 * saving and restoring to the default implementations on IBackStackManagerStrategy.
 */
package com.bralevo.unified.navigation.backstack;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DrawerBackStackManagerStrategy implements IBackStackManagerStrategy {

    /**
     * Starts at 0 and is public, so any holder can change what getMinimalBackStackEntryCount
     * returns.
     */
    public int minimalBackStackEntryCount;
    public static final int $stable = 0;

    public DrawerBackStackManagerStrategy() {}

    /**
     * The argument is ignored, giving the same object as the no-arg constructor.
     */
    public DrawerBackStackManagerStrategy(int unused) {}

    @Override
    public int getMinimalBackStackEntryCount() {
        return minimalBackStackEntryCount;
    }

    @Override
    public void clearBackStack(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(@NotNull Bundle bundle) {
        IBackStackManagerStrategy.DefaultImpls.restoreState(this, bundle);
    }

    @Override
    public void saveState(@NotNull Bundle bundle) {
        IBackStackManagerStrategy.DefaultImpls.saveState(this, bundle);
    }
}
