/*
 * Has Dagger generate a subcomponent injector for MaintenanceActivity, so it can receive injected
 * dependencies.
 */
package com.bralevo.unified.maintenance.di

import com.bralevo.unified.maintenance.MaintenanceActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface MaintenanceActivityModule {
    @ContributesAndroidInjector
    fun contributesInjector(): MaintenanceActivity
}
