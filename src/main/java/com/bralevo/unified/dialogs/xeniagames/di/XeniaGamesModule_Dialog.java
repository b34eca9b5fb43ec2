/*
 * Dagger module that declares the XeniaGamesDialog subcomponent and binds its factory into the
 * class-keyed AndroidInjector.Factory map. The dispatching injector uses that map to find the
 * factory when a XeniaGamesDialog needs injecting.
 */
package com.bralevo.unified.dialogs.xeniagames.di;

import com.bralevo.unified.dialogs.xeniagames.XeniaGamesDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = XeniaGamesModule_Dialog.XeniaGamesDialogSubcomponent.class
)
public abstract class XeniaGamesModule_Dialog {
  @Binds
  @ClassKey(XeniaGamesDialog.class)
  @IntoMap
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      XeniaGamesDialogSubcomponent.Factory builder);

  @Subcomponent
  public interface XeniaGamesDialogSubcomponent extends AndroidInjector<XeniaGamesDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<XeniaGamesDialog> {}
  }
}
