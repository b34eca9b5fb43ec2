/*
 * Dagger module whose @ContributesAndroidInjector method has Dagger create an injector
 * subcomponent for PermissionManagementActivity.
 */
package com.bralevo.permissions;

import dagger.android.ContributesAndroidInjector;

import org.jetbrains.annotations.NotNull;

@dagger.Module
public interface PermissionManagementActivityModule {
    @ContributesAndroidInjector
    @NotNull
    PermissionManagementActivity contributesInjector();
}
