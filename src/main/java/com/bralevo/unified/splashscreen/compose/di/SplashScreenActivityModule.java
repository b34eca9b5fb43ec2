/*
 * Dagger module asking dagger.android to generate an injector subcomponent for
 * SplashScreenActivity, so the activity can receive its dependencies.
 */
package com.bralevo.unified.splashscreen.compose.di;

import com.bralevo.unified.splashscreen.SplashScreenActivity;

import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public interface SplashScreenActivityModule {
    @ContributesAndroidInjector
    @NotNull
    SplashScreenActivity contributesInjector();
}
