/*
 * Reality check contract: activate it with a FragmentActivity, deactivate it later, report dialog
 * button clicks to it, and read a mutable flow saying whether any message is on screen.
 */
package com.bralevo.unified.realitycheck;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.jetbrains.annotations.NotNull;

public interface IRealityCheck {

    @NotNull
    MutableStateFlow<Boolean> isAnyMessageOnScreenFlow();


    void activate(@NotNull final FragmentActivity activity);

    void deactivate(final boolean isCheckBoxInactive);

    void realityCheckDialogButtonClicked(@NotNull final String clickedButtonName, @NotNull final String buttonText);

}
