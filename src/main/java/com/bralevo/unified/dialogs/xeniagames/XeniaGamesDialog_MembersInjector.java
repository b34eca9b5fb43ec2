/*
 * Dagger members injector that fills in a XeniaGamesDialog's dependencies after the dialog is
 * constructed. It keeps providers for the dispatching Android injector and the MiddleLayer. Each
 * injectMembers call takes a value from both providers, writes the injector field directly and
 * hands the MiddleLayer to the dialog's setMiddle setter.
 */
package com.bralevo.unified.dialogs.xeniagames;

import com.bralevo.middle.MiddleLayer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class XeniaGamesDialog_MembersInjector implements MembersInjector<XeniaGamesDialog> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleLayerProvider;

  public XeniaGamesDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleLayerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleLayerProvider = middleLayerProvider;
  }

  public static MembersInjector<XeniaGamesDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleLayerProvider) {
    return new XeniaGamesDialog_MembersInjector(androidInjectorProvider, middleLayerProvider);
  }

  @Override
  public void injectMembers(XeniaGamesDialog instance) {
    instance.androidInjector = androidInjectorProvider.get();
    instance.setMiddle(middleLayerProvider.get());
  }

  /**
   * Sets only the MiddleLayer through setMiddle and never reads either provider.
   */
  public static void injectSetMiddle(XeniaGamesDialog instance, MiddleLayer middle) {
    instance.setMiddle(middle);
  }
}
