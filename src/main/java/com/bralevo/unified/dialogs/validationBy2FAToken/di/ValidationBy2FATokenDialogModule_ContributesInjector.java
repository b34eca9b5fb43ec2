/*
 * Dagger module that declares a subcomponent for ValidationBy2FATokenDialog and binds its factory
 * into the class-keyed injector map. A DispatchingAndroidInjector can then find and inject that
 * dialog by its class.
 */
package com.bralevo.unified.dialogs.validationBy2FAToken.di;

import com.bralevo.unified.dialogs.validationBy2FAToken.ValidationBy2FATokenDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ValidationBy2FATokenDialogModule_ContributesInjector.ValidationBy2FATokenDialogSubcomponent.class
)
public abstract class ValidationBy2FATokenDialogModule_ContributesInjector {
  /**
   * The map key is the dialog class, and Dagger rejects a second binding under the same key.
   */
  @Binds
  @ClassKey(ValidationBy2FATokenDialog.class)
  @IntoMap
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ValidationBy2FATokenDialogSubcomponent.Factory builder);

  @Subcomponent
  public interface ValidationBy2FATokenDialogSubcomponent extends AndroidInjector<ValidationBy2FATokenDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ValidationBy2FATokenDialog> {}
  }
}
