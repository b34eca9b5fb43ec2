/*
 * Dagger-generated factory that builds the next-gen bingo lobby navigator through its no-argument
 * constructor. create() always returns the same shared factory, while each get() call makes a new
 * navigator.
 */
package com.bralevo.unified.bingo.nextgen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BingoLobbyNextGenNavigatorImpl_Factory implements Factory<BingoLobbyNextGenNavigatorImpl> {
  @Override
  public BingoLobbyNextGenNavigatorImpl get() {
    return newInstance();
  }

  public static BingoLobbyNextGenNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BingoLobbyNextGenNavigatorImpl newInstance() {
    return new BingoLobbyNextGenNavigatorImpl();
  }

  // This holder class delays creating the shared factory until create() first touches it, relying
  // on the JVM's lazy class initialization.
  public static final class InstanceHolder {
    public static final BingoLobbyNextGenNavigatorImpl_Factory INSTANCE = new BingoLobbyNextGenNavigatorImpl_Factory();
  }
}
