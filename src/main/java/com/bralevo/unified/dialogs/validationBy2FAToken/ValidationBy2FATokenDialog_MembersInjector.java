/*
 * Dagger members injector that fills in a ValidationBy2FATokenDialog's dependencies after the
 * dialog is constructed. It holds two providers, one for the dispatching Android injector and one
 * for the MiddleLayer. On every call, injectMembers pulls a fresh value from each provider,
 * assigns the injector field directly and passes the MiddleLayer through the dialog's setter.
 */
package com.bralevo.unified.dialogs.validationBy2FAToken;

import com.bralevo.middle.MiddleLayer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ValidationBy2FATokenDialog_MembersInjector implements MembersInjector<ValidationBy2FATokenDialog> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleLayerProvider;

  public ValidationBy2FATokenDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleLayerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleLayerProvider = middleLayerProvider;
  }

  public static MembersInjector<ValidationBy2FATokenDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleLayerProvider) {
    return new ValidationBy2FATokenDialog_MembersInjector(androidInjectorProvider, middleLayerProvider);
  }

  @Override
  public void injectMembers(ValidationBy2FATokenDialog instance) {
    instance.androidInjector = androidInjectorProvider.get();
    instance.setMiddleLayer(middleLayerProvider.get());
  }

  /**
   * Injects only the MiddleLayer through the setter, leaving androidInjector and both providers
   * untouched.
   */
  public static void injectSetMiddleLayer(ValidationBy2FATokenDialog instance,
      MiddleLayer middleLayer) {
    instance.setMiddleLayer(middleLayer);
  }
}
