/*
 * A Dagger-generated injector that fills three MainActivity fields: middleLayer, subPage and
 * simplifiedCasinoLobbyState. Each comes from its own provider, held in a public field and
 * supplied through the constructor or create. injectMembers calls each provider once per injection
 * and stores the values in field order. The two state flows are written through static methods
 * that the InjectedFieldSignature annotations tie to their target fields.
 */
package com.bralevo.unified;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableStateFlow;

@DaggerGenerated
@QualifierMetadata
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final Provider<MiddleLayer> middleLayerProvider;

  /**
   * Supplies the flow that injectSubPage stores in MainActivity.subPage.
   */
  public final Provider<MutableStateFlow<String>> subPageProvider;

  /**
   * Supplies the flow stored in MainActivity.simplifiedCasinoLobbyState.
   */
  public final Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedCasinoLobbyStateProvider;

  public MainActivity_MembersInjector(Provider<MiddleLayer> middleLayerProvider,
      Provider<MutableStateFlow<String>> subPageProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedCasinoLobbyStateProvider) {
    this.middleLayerProvider = middleLayerProvider;
    this.subPageProvider = subPageProvider;
    this.simplifiedCasinoLobbyStateProvider = simplifiedCasinoLobbyStateProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MiddleLayer> middleLayerProvider,
      Provider<MutableStateFlow<String>> subPageProvider,
      Provider<MutableStateFlow<SimplifiedLobbyState>> simplifiedCasinoLobbyStateProvider) {
    return new MainActivity_MembersInjector(middleLayerProvider, subPageProvider, simplifiedCasinoLobbyStateProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Unlike the other two fields, middleLayer is assigned here directly and has no static inject
    // method in this class.
    instance.middleLayer = middleLayerProvider.get();
    // Each get() runs on every injection, so whether two activities share one flow depends on how
    // that binding is scoped.
    injectSubPage(instance, subPageProvider.get());
    injectSimplifiedCasinoLobbyState(instance, simplifiedCasinoLobbyStateProvider.get());
  }

  @InjectedFieldSignature("com.bralevo.unified.MainActivity.subPage")
  public static void injectSubPage(MainActivity instance, MutableStateFlow<String> subPage) {
    instance.subPage = subPage;
  }

  @InjectedFieldSignature("com.bralevo.unified.MainActivity.simplifiedCasinoLobbyState")
  public static void injectSimplifiedCasinoLobbyState(MainActivity instance,
      MutableStateFlow<SimplifiedLobbyState> simplifiedCasinoLobbyState) {
    instance.simplifiedCasinoLobbyState = simplifiedCasinoLobbyState;
  }
}
