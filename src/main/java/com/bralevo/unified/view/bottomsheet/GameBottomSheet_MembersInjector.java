/*
 * Dagger-generated injector for GameBottomSheet that sets its androidInjector and middle fields
 * from two providers. create() builds it, and each injectMembers() call queries both providers
 * again.
 */
package com.bralevo.unified.view.bottomsheet;

import com.bralevo.middle.MiddleLayer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class GameBottomSheet_MembersInjector implements MembersInjector<GameBottomSheet> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleProvider;

  public GameBottomSheet_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleProvider = middleProvider;
  }

  public static MembersInjector<GameBottomSheet> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider) {
    return new GameBottomSheet_MembersInjector(androidInjectorProvider, middleProvider);
  }

  @Override
  public void injectMembers(GameBottomSheet instance) {
    // androidInjector is written before middle, and each provider is queried on every injection,
    // so binding scope decides whether sheets share values.
    instance.androidInjector = androidInjectorProvider.get();
    injectMiddle(instance, middleProvider.get());
  }

  @InjectedFieldSignature("com.bralevo.unified.view.bottomsheet.GameBottomSheet.middle")
  public static void injectMiddle(GameBottomSheet instance, MiddleLayer middle) {
    // Static, so a MiddleLayer can be placed into an existing GameBottomSheet without going
    // through a provider.
    instance.middle = middle;
  }
}
