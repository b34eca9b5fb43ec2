/*
 * Wires SplashScreenActivity into dagger.android's injector map. A subcomponent is declared, and
 * its factory is bound into a map keyed by the activity class, where injection looks it up.
 */
package com.bralevo.unified.splashscreen.compose.di;

import com.bralevo.unified.splashscreen.SplashScreenActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {SplashScreenActivityModule_ContributesInjector.SplashScreenActivitySubcomponent.class})
public abstract class SplashScreenActivityModule_ContributesInjector {
    // Keyed by the activity class, so the map holds one factory entry for this activity.
    @Binds
    @ClassKey(SplashScreenActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SplashScreenActivitySubcomponent.Factory builder);

    @Subcomponent()
    public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashScreenActivity> {

        }
    }
}
