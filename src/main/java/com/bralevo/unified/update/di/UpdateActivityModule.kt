/*
 * Lets dagger-android inject UpdateActivity by generating an Android injector subcomponent for it.
 */
package com.bralevo.unified.update.di

import com.bralevo.unified.update.UpdateActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface UpdateActivityModule {
    @ContributesAndroidInjector
    fun contributesInjector(): UpdateActivity
}
