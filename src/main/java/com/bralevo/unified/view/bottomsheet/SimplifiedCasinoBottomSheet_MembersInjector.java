/*
 * Dagger-generated injector for SimplifiedCasinoBottomSheet that fills its androidInjector and
 * middle fields. The static create() wraps the two providers, and injectMembers() pulls a fresh
 * value from each when it runs.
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
public final class SimplifiedCasinoBottomSheet_MembersInjector implements MembersInjector<SimplifiedCasinoBottomSheet> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleProvider;

  public SimplifiedCasinoBottomSheet_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleProvider = middleProvider;
  }

  public static MembersInjector<SimplifiedCasinoBottomSheet> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider) {
    return new SimplifiedCasinoBottomSheet_MembersInjector(androidInjectorProvider, middleProvider);
  }

  @Override
  public void injectMembers(SimplifiedCasinoBottomSheet instance) {
    // androidInjector is assigned directly here, while middle goes through the static helper; both
    // come from Provider.get() on this call, so binding scope decides whether instances share
    // them.
    instance.androidInjector = androidInjectorProvider.get();
    injectMiddle(instance, middleProvider.get());
  }

  @InjectedFieldSignature("com.bralevo.unified.view.bottomsheet.SimplifiedCasinoBottomSheet.middle")
  public static void injectMiddle(SimplifiedCasinoBottomSheet instance, MiddleLayer middle) {
    // Plain field assignment, so middle must be visible from this package.
    instance.middle = middle;
  }
}
