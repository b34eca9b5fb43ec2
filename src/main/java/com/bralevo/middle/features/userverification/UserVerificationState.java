package com.bralevo.middle.features.userverification;

/**
 * Whether a real-money game is to be refused for the user being unverified. Kept in Java so that
 * callers may read it both as a property and as a call.
 */
public abstract class UserVerificationState {
    protected volatile boolean showRealGameRestriction = false;

    public boolean isShowRealGameRestriction() {
        return showRealGameRestriction;
    }
}
