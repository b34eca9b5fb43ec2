package com.bralevo.unified.header;

import androidx.annotation.Nullable;

/**
 * The header bar of a screen: which parts it shows (see HeaderViewType) and its title.
 */
public interface HeaderView {

    void addMode(HeaderViewType mode);

    void removeMode(HeaderViewType mode);

    @Nullable
    String getTitle();

    void setTitle(@Nullable String title);

    /** The title, shown by adding the TITLE mode. */
    @Nullable
    String getTitleWithMode();

    void setTitleWithMode(@Nullable String title);

    boolean isSearchButtonShown();

    void setSearchShown(boolean shown);

    void setDepositShown(boolean shown);

    boolean isUserStateControlEnabled();

    void setUserStateControlEnabled(boolean enabled);

    /** The order of the login and join buttons of a logged-out header. */
    enum ButtonsType {
        LOGIN_JOIN,
        JOIN_LOGIN;

        /** "join_login" (any case) puts join first; any other value, or none, login. */
        public static ButtonsType fromString(@Nullable String value) {
            return "join_login".equalsIgnoreCase(value) ? JOIN_LOGIN : LOGIN_JOIN;
        }
    }
}
