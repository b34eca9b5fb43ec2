/*
 * Dagger module whose single abstract method asks Dagger to generate an AndroidInjector
 * subcomponent for ValidationBy2FATokenDialog.
 */
package com.bralevo.unified.dialogs.validationBy2FAToken.di;

import com.bralevo.unified.dialogs.validationBy2FAToken.ValidationBy2FATokenDialog;

import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public interface ValidationBy2FATokenDialogModule {

    @ContributesAndroidInjector
    @NotNull ValidationBy2FATokenDialog contributesInjector();
}
