package com.bralevo.unified

import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Module
abstract class MainActivityModule {
    @ContributesAndroidInjector
    abstract fun contributesInjector(): MainActivity

    companion object {
        /** The sub page a deep link asks for; empty for none. One for the app, like the activity's other flows. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideSubPage(): MutableStateFlow<String> = MutableStateFlow("")
    }
}
