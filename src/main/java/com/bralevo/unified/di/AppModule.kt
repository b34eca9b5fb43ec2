/*
 * Dagger module that exposes the Application passed to its constructor and builds one UnifiedLobby
 * and one MiddleLayer per component. The MiddleLayer is built from the lobby and a next-gen bingo
 * navigator that the graph resolves.
 */
package com.bralevo.unified.di

import android.app.Application
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.UnifiedLobby
import com.bralevo.unified.bingo.nextgen.BingoLobbyNextGenNavigatorImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
open class AppModule(val app: Application) {

    @Provides
    fun provideContext(): Application {
        return app
    }

    @Provides
    @Singleton
    fun provideUnifiedLobby(app: Application): UnifiedLobby {
        // The cast requires the supplied Application to be a LobbyApplication; any other type
        // throws ClassCastException.
        return UnifiedLobby(app as LobbyApplication)
    }

    @Provides
    @Singleton
    fun provideMiddleLayer(
        app: Application,
        lobby: UnifiedLobby,
        bingoNextGenNavigator: BingoLobbyNextGenNavigatorImpl
    ): MiddleLayer {
        return MiddleLayer(
            app as LobbyApplication,
            lobby,
            bingoNextGenNavigator
        )
    }
}
