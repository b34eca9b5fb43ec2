/*
 * Declares bonus message operations: sending a pending-limits dialog request or an accept/decline
 * response, fetching a message's game codes, and showing message details.
 */
package com.bralevo.unified.messages;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IBonusManager {

    void sendAcceptPendingLimitsSubmitDialog(@NotNull String messageId);
    /**
     * Suspend-style call: it returns either the code list or the coroutine suspension marker.
     */
    @Nullable
    Object requestBonusDetailsGameCodes(@Nullable String messageId, @NotNull Continuation<? super List<String>> continuation);
    void sendBonusMessageResponse(@NotNull String promotionCode, boolean isAccepted);

    void showMessageDetails(@Nullable Bundle bundle, @NotNull FragmentManager parentFragmentManager);
}
