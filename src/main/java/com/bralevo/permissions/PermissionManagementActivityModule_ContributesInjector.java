/*
 * Wires PermissionManagementActivity into Dagger Android injection. It declares a subcomponent
 * typed to that activity and a module that installs it. The module binds the subcomponent's
 * Factory into the map of injector factories keyed by activity class.
 */
package com.bralevo.permissions;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = PermissionManagementActivityModule_ContributesInjector.PermissionManagementActivitySubcomponent.class)
public abstract class PermissionManagementActivityModule_ContributesInjector {
  @Binds
  @ClassKey(PermissionManagementActivity.class)
  @IntoMap
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PermissionManagementActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface PermissionManagementActivitySubcomponent extends AndroidInjector<PermissionManagementActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PermissionManagementActivity> {
    }
  }
}
