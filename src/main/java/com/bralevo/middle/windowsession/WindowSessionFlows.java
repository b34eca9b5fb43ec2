package com.bralevo.middle.windowsession;

import com.bralevo.middle.bottomtoast.inbox.Message;
import com.bralevo.middle.features.toastermessage.json.DialogInfo;
import com.bralevo.unified.realitycheck.message.RealityCheckState;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

/**
 * The notification flows of a window session. Declared in Java so that callers may read each flow
 * as a property as well as through its getter.
 */
public interface WindowSessionFlows {
    @NotNull
    Flow<BonusNotification> getBonusNotificationFlow();

    @NotNull
    Flow<Message> getInboxNotificationFlow();

    @NotNull
    Flow<DialogInfo> getEngagementMessageFlow();

    @NotNull
    Flow<DialogInfo> getToasterMessageFlow();

    /** True while a user is logged in. */
    @NotNull
    Flow<Boolean> getUserStateFlow();

    @NotNull
    Flow<RealityCheckState> getRealityCheckStateFlow();
}
