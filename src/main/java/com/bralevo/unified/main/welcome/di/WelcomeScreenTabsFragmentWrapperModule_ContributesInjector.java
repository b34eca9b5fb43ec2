/*
 * Dagger module that declares a subcomponent for WelcomeScreenTabsWrapperFragment and binds that
 * subcomponent's factory into the multibound map of injector factories, keyed by the fragment
 * class, so dagger-android can find it.
 */
package com.bralevo.unified.main.welcome.di;

import com.bralevo.unified.main.welcome.WelcomeScreenTabsWrapperFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WelcomeScreenTabsFragmentWrapperModule_ContributesInjector.WelcomeScreenTabsWrapperFragmentSubcomponent.class)
public abstract class WelcomeScreenTabsFragmentWrapperModule_ContributesInjector {
  @Binds
  @ClassKey(WelcomeScreenTabsWrapperFragment.class)
  @IntoMap
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WelcomeScreenTabsWrapperFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent injects one WelcomeScreenTabsWrapperFragment, and its Factory builds it from
   * that fragment instance through AndroidInjector.Factory.create.
   */
  @Subcomponent
  public interface WelcomeScreenTabsWrapperFragmentSubcomponent extends AndroidInjector<WelcomeScreenTabsWrapperFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WelcomeScreenTabsWrapperFragment> {}
  }
}
