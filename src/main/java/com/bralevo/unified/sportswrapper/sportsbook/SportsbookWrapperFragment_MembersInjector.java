/*
 * Injects three fields into a SportsbookWrapperFragment. It stores the Android injector, middle
 * layer and lobby-state providers when built, then resolves each with get inside injectMembers and
 * writes the results into the fragment. Repeated injection asks each provider again instead of
 * reusing earlier values. injectSimplifiedLobbyState is a static shortcut that writes a single
 * field directly.
 */
package com.bralevo.unified.sportswrapper.sportsbook;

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
public final class SportsbookWrapperFragment_MembersInjector implements MembersInjector<SportsbookWrapperFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleProvider;

  // Yields the shared lobby-state flow. The fragment gets the MutableStateFlow object itself, so
  // writes through it reach whoever else holds that same object.
  public final Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider;

  public SportsbookWrapperFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleProvider = middleProvider;
    this.simplifiedLobbyStateProvider = simplifiedLobbyStateProvider;
  }

  public static MembersInjector<SportsbookWrapperFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider) {
    return new SportsbookWrapperFragment_MembersInjector(androidInjectorProvider, middleProvider, simplifiedLobbyStateProvider);
  }

  @Override
  public void injectMembers(SportsbookWrapperFragment instance) {
    // The three gets run one after another. A failure in one leaves the fields that follow it
    // unset.
    instance.androidInjector = androidInjectorProvider.get();
    instance.middle = middleProvider.get();
    instance.simplifiedLobbyState = simplifiedLobbyStateProvider.get();
  }

  // Writes simplifiedLobbyState with no provider lookup and touches no other field.
  @InjectedFieldSignature("com.bralevo.unified.sportswrapper.sportsbook.SportsbookWrapperFragment.simplifiedLobbyState")
  public static void injectSimplifiedLobbyState(SportsbookWrapperFragment instance,
      MutableStateFlow<SimplifiedLobbyState> simplifiedLobbyState) {
    instance.simplifiedLobbyState = simplifiedLobbyState;
  }
}
