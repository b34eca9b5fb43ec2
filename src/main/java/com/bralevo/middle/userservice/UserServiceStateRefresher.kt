package com.bralevo.middle.userservice

import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.onNext

private suspend fun UserServiceImpl.userServiceStateRefresher(logger: Logger, it: Unit) {
    try {
        // State is rebuilt from current userInfo; if building throws, nothing is pushed.
        userStateEventStateFlow.onNext(createUserState(repository.userInfo))
    } catch (e: Throwable) {
        // failures are swallowed so the collection keeps running
    }
}
