/*
 * Dagger-generated module that registers the BingoActivity subcomponent's factory in a multibound
 * map keyed by activity class. Android injection uses that map to find the factory and inject
 * BingoActivity instances.
 */
package com.bralevo.unified.bingo.nextgen.di;

import com.bralevo.unified.bingo.nextgen.BingoActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BingoActivityModule_ContributesInjector.BingoActivitySubcomponent.class
)
public abstract class BingoActivityModule_ContributesInjector {

  /**
   * Binds the subcomponent factory under the BingoActivity class key in the injector factory map.
   */
  @Binds
  @IntoMap
  @ClassKey(BingoActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BingoActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BingoActivitySubcomponent extends AndroidInjector<BingoActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BingoActivity> {}
  }
}
