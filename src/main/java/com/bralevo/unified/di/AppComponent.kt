/*
 * Declares the root of the Dagger graph. The listed modules supply its bindings, and @Singleton
 * gives scoped bindings one instance per component. AndroidSupportInjectionModule adds the maps
 * that the contributed activity and support fragment injectors are entered into. The generated
 * builder must receive the application before build(); the component then injects
 * LobbyApplication, whose injector dispatches to the per-screen subcomponents.
 */
package com.bralevo.unified.di

import com.bralevo.permissions.PermissionManagementActivityModule
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.MainActivityModule
import com.bralevo.unified.bingo.nextgen.di.BingoActivityModule
import com.bralevo.unified.dialogs.validationBy2FAToken.di.ValidationBy2FATokenDialogModule
import com.bralevo.unified.dialogs.xeniagames.di.XeniaGamesModule
import com.bralevo.unified.language.di.LanguageSelectorActivityModule
import com.bralevo.unified.main.welcome.di.WelcomeScreenFragmentModule
import com.bralevo.unified.main.welcome.di.WelcomeScreenTabsFragmentWrapperModule
import com.bralevo.unified.maintenance.di.MaintenanceActivityModule
import com.bralevo.unified.splashscreen.compose.di.SplashScreenActivityModule
import com.bralevo.unified.update.di.UpdateActivityModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The application's component: LobbyApplication builds it in initDagger() and it injects the
 * application (its MiddleLayer) and, through the contributed injectors, every Dagger activity,
 * fragment and dialog.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivitiesModule::class,
        FragmentsModule::class,
        DialogsModule::class,
        MainActivityModule::class,
        SplashScreenActivityModule::class,
        PermissionManagementActivityModule::class,
        UpdateActivityModule::class,
        MaintenanceActivityModule::class,
        LanguageSelectorActivityModule::class,
        BingoActivityModule::class,
        WelcomeScreenFragmentModule::class,
        WelcomeScreenTabsFragmentWrapperModule::class,
        ValidationBy2FATokenDialogModule::class,
        XeniaGamesModule::class,
    ]
)
interface AppComponent : AndroidInjector<LobbyApplication> {

    override fun inject(app: LobbyApplication)

    @Component.Builder
    interface Builder {
        /** Typed as LobbyApplication: AppModule already provides the Application itself. */
        @BindsInstance
        fun application(application: LobbyApplication): Builder

        // The instance given here replaces one Dagger would create itself; Dagger demands it only
        // when AppModule cannot be built without constructor arguments.
        fun appModule(appModule: AppModule): Builder

        // Throws IllegalStateException if application() was not called, because a @BindsInstance
        // value is required.
        fun build(): AppComponent
    }
}
