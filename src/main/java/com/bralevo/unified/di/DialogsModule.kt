package com.bralevo.unified.di

import com.bralevo.unified.debug.DebugWindow
import com.bralevo.unified.debug.edit_and_show_messages.EditEndShowMessagesDialog
import com.bralevo.unified.dialogs.marketpreference.MarketingPreferenceDialog
import com.bralevo.unified.view.bottomsheet.GameBottomSheet
import com.bralevo.unified.view.bottomsheet.SimplifiedCasinoBottomSheet
import com.bralevo.unified.view.bottomsheet.SimplifiedLobbyState
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Injectors for the Dagger dialogs and bottom sheets that have no module of their own, and the
 * state of the simplified casino sheet that MainActivity and the sports wrappers share.
 */
@Module
abstract class DialogsModule {
    @ContributesAndroidInjector
    abstract fun contributesDebugWindowInjector(): DebugWindow

    @ContributesAndroidInjector
    abstract fun contributesEditEndShowMessagesDialogInjector(): EditEndShowMessagesDialog

    @ContributesAndroidInjector
    abstract fun contributesMarketingPreferenceDialogInjector(): MarketingPreferenceDialog

    @ContributesAndroidInjector
    abstract fun contributesGameBottomSheetInjector(): GameBottomSheet

    @ContributesAndroidInjector
    abstract fun contributesSimplifiedCasinoBottomSheetInjector(): SimplifiedCasinoBottomSheet

    companion object {
        /** The sheet starts folded; the sports wrappers and MainActivity read and set the same flow. */
        @Provides
        @Singleton
        @JvmStatic
        fun provideSimplifiedLobbyState(): MutableStateFlow<SimplifiedLobbyState> =
            MutableStateFlow(SimplifiedLobbyState.COLLAPSED)
    }
}
