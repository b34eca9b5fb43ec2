/*
 * Dagger module whose single ContributesAndroidInjector method asks dagger-android to provide a
 * member injector for WelcomeScreenFragment.
 */
package com.bralevo.unified.main.welcome.di;

import com.bralevo.unified.main.welcome.WelcomeScreenFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@Module
public interface WelcomeScreenFragmentModule {
    @NotNull
    @ContributesAndroidInjector
    WelcomeScreenFragment contributesInjector();
}
