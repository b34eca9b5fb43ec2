/*
 * Copies dependencies into a SportInsightsWrapperFragment's fields. The constructor, or create,
 * stores three providers, and injectMembers calls get on each one and assigns the result to the
 * matching field. Nothing is cached here, so every injectMembers call asks each provider again,
 * and the provider alone decides whether instances are shared. The static
 * injectSimplifiedLobbyState sets just that one field from a value the caller already holds.
 */
package com.bralevo.unified.sportswrapper.insights;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableStateFlow;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SportInsightsWrapperFragment_MembersInjector implements MembersInjector<SportInsightsWrapperFragment> {
  // The providers are kept rather than their values, so nothing is resolved until injectMembers
  // runs.
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleProvider;

  public final Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider;

  public SportInsightsWrapperFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleProvider = middleProvider;
    this.simplifiedLobbyStateProvider = simplifiedLobbyStateProvider;
  }

  public static MembersInjector<SportInsightsWrapperFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider) {
    return new SportInsightsWrapperFragment_MembersInjector(androidInjectorProvider, middleProvider, simplifiedLobbyStateProvider);
  }

  @Override
  public void injectMembers(SportInsightsWrapperFragment instance) {
    // Assignments run in field order and are independent. If one provider's get throws, the fields
    // before it are already written and the ones after it stay unset.
    instance.androidInjector = androidInjectorProvider.get();
    instance.middle = middleProvider.get();
    instance.simplifiedLobbyState = simplifiedLobbyStateProvider.get();
  }

  // Sets simplifiedLobbyState from a flow the caller supplies, bypassing the provider and leaving
  // androidInjector and middle untouched.
  @InjectedFieldSignature("com.bralevo.unified.sportswrapper.insights.SportInsightsWrapperFragment.simplifiedLobbyState")
  public static void injectSimplifiedLobbyState(SportInsightsWrapperFragment instance,
      MutableStateFlow<SimplifiedLobbyState> simplifiedLobbyState) {
    instance.simplifiedLobbyState = simplifiedLobbyState;
  }
}
