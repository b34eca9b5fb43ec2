/*
 * Dagger module that asks Dagger to generate an Android injector subcomponent for BingoActivity
 * through contributesInjector.
 */
package com.bralevo.unified.bingo.nextgen.di;

import com.bralevo.unified.bingo.nextgen.BingoActivity;

import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public interface BingoActivityModule {

    @NotNull
    @ContributesAndroidInjector
    BingoActivity contributesInjector();
}
