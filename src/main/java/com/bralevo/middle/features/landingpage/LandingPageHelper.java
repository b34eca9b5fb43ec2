package com.bralevo.middle.features.landingpage;

import com.bralevo.unified.commons.fragmentscope.FragmentScope;

import org.jetbrains.annotations.NotNull;

/**
 * Decides the landing page after a login from the part of the lobby (scope) the user was in.
 */
public interface LandingPageHelper {
    @NotNull
    LandingPageState getState();

    /** Works out the landing page at the end of a login. */
    void obtainLandingPage();

    void reset();

    /** The scope of the screen the user is on, from the config's screen context mapper. */
    @NotNull
    FragmentScope getUserPreferenceFragmentScope();
}
