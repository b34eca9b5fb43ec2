/*
 * Each method makes Dagger generate a subcomponent and an injector factory for the returned
 * activity class, entered in the map that AndroidInjection looks up. No method names modules, so
 * these activities can inject only what the enclosing component provides.
 */
package com.bralevo.unified.di

import com.bralevo.unified.deeplink.DeepLinkActivity
import com.bralevo.unified.externalpage.ExternalPageActivity
import com.bralevo.unified.gamedetails.GameDetailsActivity
import com.bralevo.unified.gamedetails.pagergamedetails.activity.PagerGameDetailsActivity
import com.bralevo.unified.login.LoginActivity
import com.bralevo.unified.membershipcard.MembershipCardActivity
import com.bralevo.unified.messaging.chat.ChatActivity
import com.bralevo.unified.messaging.inbox.InboxActivity
import com.bralevo.unified.multiple.MultipleGamesActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Injectors for the activities that AppStateAwareActivity or DaggerAppCompatActivity inject and
 * that have no module of their own.
 */
@Module
interface ActivitiesModule {
    /**
     * Lookup is by the activity's exact runtime class, so removing an entry, or subclassing a
     * listed activity, leaves no injector factory, and injection then fails at runtime.
     */
    @ContributesAndroidInjector
    fun contributesGameDetailsActivityInjector(): GameDetailsActivity

    @ContributesAndroidInjector
    fun contributesPagerGameDetailsActivityInjector(): PagerGameDetailsActivity

    @ContributesAndroidInjector
    fun contributesExternalPageActivityInjector(): ExternalPageActivity

    @ContributesAndroidInjector
    fun contributesChatActivityInjector(): ChatActivity

    @ContributesAndroidInjector
    fun contributesInboxActivityInjector(): InboxActivity

    @ContributesAndroidInjector
    fun contributesMembershipCardActivityInjector(): MembershipCardActivity

    @ContributesAndroidInjector
    fun contributesLoginActivityInjector(): LoginActivity

    @ContributesAndroidInjector
    fun contributesMultipleGamesActivityInjector(): MultipleGamesActivity

    @ContributesAndroidInjector
    fun contributesDeepLinkActivityInjector(): DeepLinkActivity
}
