/*
 * String keys of the form kind:name, such as view:…, imageview:… and label:…, each naming an
 * element tied to the user avatar or the user and login labels. All five are compile-time
 * constants.
 */
package com.bralevo.unified.submenu;

import org.jetbrains.annotations.NotNull;

public final class SubmenuAdapterKt {
    @NotNull
    public static final String VIEW_USER_ICON_BG = "view:user_avatar_background";
    @NotNull
    public static final String USER_AVATAR = "imageview:user_avatar";
    @NotNull
    public static final String LABEL_USERINFO = "label:userinfo";
    @NotNull
    public static final String LABEL_LOGIN_INFO = "label:login_info";
    @NotNull
    public static final String LABEL_FIRST_LETTER = "label:first_letter";
}
