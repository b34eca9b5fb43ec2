package com.bralevo.middle.userservice;

import com.bralevo.unified.commons.model.UserState;

import kotlinx.coroutines.flow.Flow;

/**
 * The user's state as the screens read it: the current one and its changes.
 */
public interface UserStateService {
    UserState getUserState();

    Flow<UserState> getUserStateFlow();
}
