/*
 * A Dagger-generated injector that fills BaseStyleActivity's middleLayer field. create wraps the
 * provider, and injectMembers asks the provider for a MiddleLayer on each call and passes it to
 * the static injectMiddleLayer, which writes the field directly.
 */
package com.bralevo.unified;

import com.bralevo.middle.MiddleLayer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseStyleActivity_MembersInjector implements MembersInjector<BaseStyleActivity> {
  public final Provider<MiddleLayer> middleLayerProvider;

  public BaseStyleActivity_MembersInjector(Provider<MiddleLayer> middleLayerProvider) {
    this.middleLayerProvider = middleLayerProvider;
  }

  public static MembersInjector<BaseStyleActivity> create(Provider<MiddleLayer> middleLayerProvider
      ) {
    return new BaseStyleActivity_MembersInjector(middleLayerProvider);
  }

  @Override
  public void injectMembers(BaseStyleActivity instance) {
    // Whether each call yields a new or a shared MiddleLayer depends on how the provider's binding
    // is scoped.
    injectMiddleLayer(instance, middleLayerProvider.get());
  }

  @InjectedFieldSignature("com.bralevo.unified.BaseStyleActivity.middleLayer")
  public static void injectMiddleLayer(BaseStyleActivity instance, MiddleLayer middleLayer) {
    instance.middleLayer = middleLayer;
  }
}
