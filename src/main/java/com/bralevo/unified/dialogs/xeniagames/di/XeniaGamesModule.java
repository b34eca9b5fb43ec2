/*
 * Dagger module whose one abstract method requests a generated AndroidInjector subcomponent for
 * XeniaGamesDialog.
 */
package com.bralevo.unified.dialogs.xeniagames.di;

import com.bralevo.unified.dialogs.xeniagames.XeniaGamesDialog;

import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public interface XeniaGamesModule {

    @ContributesAndroidInjector
    @NotNull XeniaGamesDialog dialog();
}
