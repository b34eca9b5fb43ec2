/*
 * Fills four fields of a KambiSportsWrapperFragment: the Android injector, the middle layer, the
 * lobby-state flow, and subPage, a MutableStateFlow of String. Providers are captured at
 * construction, directly or through create, and are read only when injectMembers runs, which takes
 * a fresh get from each. Two static helpers each set a single field, simplifiedLobbyState or
 * subPage, from a value passed in.
 */
package com.bralevo.unified.sportswrapper.kambi;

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
public final class KambiSportsWrapperFragment_MembersInjector implements MembersInjector<KambiSportsWrapperFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<MiddleLayer> middleProvider;

  public final Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider;

  // The fragment receives a mutable flow holder it can both observe and write to, not a plain
  // string.
  public final Provider<MutableStateFlow<String>> subPageProvider;

  public KambiSportsWrapperFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider,
      Provider<MutableStateFlow<String>> subPageProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.middleProvider = middleProvider;
    this.simplifiedLobbyStateProvider = simplifiedLobbyStateProvider;
    this.subPageProvider = subPageProvider;
  }

  public static MembersInjector<KambiSportsWrapperFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MiddleLayer> middleProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedLobbyStateProvider,
      Provider<MutableStateFlow<String>> subPageProvider) {
    return new KambiSportsWrapperFragment_MembersInjector(androidInjectorProvider, middleProvider, simplifiedLobbyStateProvider, subPageProvider);
  }

  @Override
  public void injectMembers(KambiSportsWrapperFragment instance) {
    // Fields are set in declaration order, and a throwing get leaves every later field unassigned.
    instance.androidInjector = androidInjectorProvider.get();
    instance.middle = middleProvider.get();
    instance.simplifiedLobbyState = simplifiedLobbyStateProvider.get();
    // subPage is written last, so once injectMembers returns normally all four fields are filled.
    instance.subPage = subPageProvider.get();
  }

  @InjectedFieldSignature("com.bralevo.unified.sportswrapper.kambi.KambiSportsWrapperFragment.simplifiedLobbyState")
  public static void injectSimplifiedLobbyState(KambiSportsWrapperFragment instance,
      MutableStateFlow<SimplifiedLobbyState> simplifiedLobbyState) {
    instance.simplifiedLobbyState = simplifiedLobbyState;
  }

  // Replaces only subPage and leaves the other three fields as they were.
  @InjectedFieldSignature("com.bralevo.unified.sportswrapper.kambi.KambiSportsWrapperFragment.subPage")
  public static void injectSubPage(KambiSportsWrapperFragment instance,
      MutableStateFlow<String> subPage) {
    instance.subPage = subPage;
  }
}
