/*
 * Dagger module that declares a subcomponent for WelcomeScreenFragment and binds that
 * subcomponent's factory into the multibound map of injector factories, keyed by the fragment
 * class; dagger-android consults this map when it injects that fragment.
 */
package com.bralevo.unified.main.welcome.di;

import com.bralevo.unified.main.welcome.WelcomeScreenFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WelcomeScreenFragmentModule_ContributesInjector.WelcomeScreenFragmentSubcomponent.class)
public abstract class WelcomeScreenFragmentModule_ContributesInjector {
  /**
   * Binds adds no implementation code; the parameter type must be assignable to the return type
   * for Dagger to accept this binding.
   */
  @Binds
  @ClassKey(WelcomeScreenFragment.class)
  @IntoMap
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WelcomeScreenFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface WelcomeScreenFragmentSubcomponent extends AndroidInjector<WelcomeScreenFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WelcomeScreenFragment> {}
  }
}
