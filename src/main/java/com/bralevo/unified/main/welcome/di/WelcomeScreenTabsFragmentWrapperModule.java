/*
 * Dagger module whose single ContributesAndroidInjector method asks dagger-android to provide a
 * member injector for WelcomeScreenTabsWrapperFragment.
 */
package com.bralevo.unified.main.welcome.di;

import com.bralevo.unified.main.welcome.WelcomeScreenTabsWrapperFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@Module
public interface WelcomeScreenTabsFragmentWrapperModule {
    @NotNull
    @ContributesAndroidInjector
    WelcomeScreenTabsWrapperFragment contributesInjector();
}
