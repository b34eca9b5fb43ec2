/*
 * Declares one Dagger Android injector per fragment class, so each fragment can be member-injected
 * when it attaches. Each annotated method makes Dagger generate a subcomponent of the including
 * component and enter its factory in the support fragment injector map, keyed by the fragment
 * class. AndroidSupportInjection then looks up that factory for the fragment being injected. No
 * method names modules, so every fragment here sees only the enclosing component's bindings,
 * including its @Singleton instances.
 */
package com.bralevo.unified.di

import com.bralevo.unified.about.AboutFragment
import com.bralevo.unified.bingo.BingoLobbyFragment
import com.bralevo.unified.category.CategoryFragment
import com.bralevo.unified.externalpage.ExternalPageFragment
import com.bralevo.unified.favorites.FavoritesFragment
import com.bralevo.unified.gamemanagement.auto.GameManagementAutoFragment
import com.bralevo.unified.gamemanagement.manual.GameManagementManualFragment
import com.bralevo.unified.inappsearch.SearchFragment
import com.bralevo.unified.inappsearch.SearchWithGamesPreviewFragment
import com.bralevo.unified.language.LanguageSelectorFragment
import com.bralevo.unified.login.autologin.AutoLoginFragment
import com.bralevo.unified.login.changepassword.ChangePasswordFragment
import com.bralevo.unified.login.nativelogin.LoginFragment
import com.bralevo.unified.login.weblogin.WebLoginFragment
import com.bralevo.unified.main.casino.CasinoScreenFragment
import com.bralevo.unified.main.gamelist.sectiondetails.GameSectionDetailsFragment
import com.bralevo.unified.messaging.chat.ChatFragment
import com.bralevo.unified.messaging.inbox.InboxFragment
import com.bralevo.unified.mygames.MyGamesFragment
import com.bralevo.unified.promotions.tabs.PromotionTabsFragment
import com.bralevo.unified.readytoplay.ReadyToPlayFragment
import com.bralevo.unified.sportswrapper.insights.SportInsightsWrapperFragment
import com.bralevo.unified.sportswrapper.kambi.KambiSportsWrapperFragment
import com.bralevo.unified.sportswrapper.sportsbook.SportsbookWrapperFragment
import com.bralevo.unified.submenu.SubmenuFragment
import com.bralevo.unified.submenu.submenuContainerFragment.SubmenuContainerFragment
import com.bralevo.unified.welcome_selector.PreferredWelcomePageFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** Injectors for the BaseFragment (DaggerFragment) screens that have no module of their own. */
@Module
interface FragmentsModule {
    /**
     * DaggerFragment injects in onAttach, so injected fields are usable from onAttach onward, but
     * not from a constructor or a field initializer.
     */
    @ContributesAndroidInjector
    fun contributesSubmenuContainerFragmentInjector(): SubmenuContainerFragment

    @ContributesAndroidInjector
    fun contributesSubmenuFragmentInjector(): SubmenuFragment

    /**
     * The map is keyed by exact class, so a subclass of a listed fragment is not covered and needs
     * its own method.
     */
    @ContributesAndroidInjector
    fun contributesCategoryFragmentInjector(): CategoryFragment

    @ContributesAndroidInjector
    fun contributesMyGamesFragmentInjector(): MyGamesFragment

    @ContributesAndroidInjector
    fun contributesPromotionTabsFragmentInjector(): PromotionTabsFragment

    @ContributesAndroidInjector
    fun contributesSearchFragmentInjector(): SearchFragment

    @ContributesAndroidInjector
    fun contributesSearchWithGamesPreviewFragmentInjector(): SearchWithGamesPreviewFragment

    /**
     * Adding a fragment here that another module in the component also contributes is rejected at
     * compile time as a duplicate map key.
     */
    @ContributesAndroidInjector
    fun contributesLoginFragmentInjector(): LoginFragment

    @ContributesAndroidInjector
    fun contributesWebLoginFragmentInjector(): WebLoginFragment

    @ContributesAndroidInjector
    fun contributesChangePasswordFragmentInjector(): ChangePasswordFragment

    @ContributesAndroidInjector
    fun contributesAutoLoginFragmentInjector(): AutoLoginFragment

    @ContributesAndroidInjector
    fun contributesPreferredWelcomePageFragmentInjector(): PreferredWelcomePageFragment

    @ContributesAndroidInjector
    fun contributesGameSectionDetailsFragmentInjector(): GameSectionDetailsFragment

    /**
     * These subcomponents have no modules, so a fragment that needs bindings of its own must get
     * them through a method that lists modules, not through this one.
     */
    @ContributesAndroidInjector
    fun contributesCasinoScreenFragmentInjector(): CasinoScreenFragment

    @ContributesAndroidInjector
    fun contributesKambiSportsWrapperFragmentInjector(): KambiSportsWrapperFragment

    @ContributesAndroidInjector
    fun contributesSportsbookWrapperFragmentInjector(): SportsbookWrapperFragment

    @ContributesAndroidInjector
    fun contributesSportInsightsWrapperFragmentInjector(): SportInsightsWrapperFragment

    @ContributesAndroidInjector
    fun contributesAboutFragmentInjector(): AboutFragment

    @ContributesAndroidInjector
    fun contributesBingoLobbyFragmentInjector(): BingoLobbyFragment

    @ContributesAndroidInjector
    fun contributesReadyToPlayFragmentInjector(): ReadyToPlayFragment

    @ContributesAndroidInjector
    fun contributesFavoritesFragmentInjector(): FavoritesFragment

    @ContributesAndroidInjector
    fun contributesLanguageSelectorFragmentInjector(): LanguageSelectorFragment

    @ContributesAndroidInjector
    fun contributesExternalPageFragmentInjector(): ExternalPageFragment

    @ContributesAndroidInjector
    fun contributesChatFragmentInjector(): ChatFragment

    @ContributesAndroidInjector
    fun contributesInboxFragmentInjector(): InboxFragment

    /**
     * AndroidSupportInjection asks the nearest parent fragment, then the activity, then the
     * application for an injector, whichever first implements HasAndroidInjector; that host's
     * injector must include these entries from the application component.
     */
    @ContributesAndroidInjector
    fun contributesGameManagementManualFragmentInjector(): GameManagementManualFragment

    @ContributesAndroidInjector
    fun contributesGameManagementAutoFragmentInjector(): GameManagementAutoFragment
}
