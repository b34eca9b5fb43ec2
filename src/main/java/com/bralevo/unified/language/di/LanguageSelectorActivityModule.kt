/*
 * Dagger module whose ContributesAndroidInjector method has dagger-android generate the injector
 * for LanguageSelectorActivity.
 */
package com.bralevo.unified.language.di

import com.bralevo.unified.language.LanguageSelectorActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface LanguageSelectorActivityModule {
    @ContributesAndroidInjector
    fun contributesInjector(): LanguageSelectorActivity
}
