package com.bralevo.system.common.types.galaxy;

/** The logged-in user as the inbox sees it. */
public interface IUser {
    String getCasinoName();

    String getUsername();
}
