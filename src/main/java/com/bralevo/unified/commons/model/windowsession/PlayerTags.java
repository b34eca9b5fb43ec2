/*
 * Names placeholder tokens written in braces, plus a deposit-threshold confirmation key and a
 * required value. The class has no instance state, so INSTANCE is only a shared holder for these
 * constants.
 */
package com.bralevo.unified.commons.model.windowsession;

import org.jetbrains.annotations.NotNull;

public final class PlayerTags {

    @NotNull
    public static final PlayerTags INSTANCE = new PlayerTags();

    @NotNull
    public static final String DEPOSIT_THRESHOLD_CONFIRMATION = "depositThresholdConfirmation";

    @NotNull
    public static final String TAG_SERVER_TIME = "{server_time}";

    /**
     * One string made of TAG_SERVER_TIME, an underscore, then TAG_ARG1, giving
     * {server_time}_{arg1}.
     */
    @NotNull
    public static final String TAG_SERVER_TIME_ARG1 = "{server_time}_{arg1}";

    @NotNull
    public static final String TAG_ARG1 = "{arg1}";

    @NotNull
    public static final String TAG_APSFLYER_UID = "{apsflyer_uid}";

    @NotNull
    public static final String TAG_DEVICE_OS = "{device_os}";

    @NotNull
    public static final String TRACKING_ACTIVITY_REQUEST_ALLOWED = "{tracking_activity_request_allowed}";

    /**
     * Plain word with no braces, unlike the tag constants above.
     */
    @NotNull
    public static final String VALUE_DEPOSIT_ACKNOWLEDGMENT_REQUIRED = "required";

    /**
     * Both constructors do nothing and the int argument is ignored; these public constructors
     * still allow objects other than INSTANCE.
     */
    public PlayerTags() {
    }

    public PlayerTags(int marker) {
    }

}
