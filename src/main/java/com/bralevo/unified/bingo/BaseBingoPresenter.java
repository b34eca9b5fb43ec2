/*
 * Combines the header presenter contract with timer-finish callbacks into one bingo presenter
 * type.
 */
package com.bralevo.unified.bingo;

import com.bralevo.unified.header.HeaderContract;

public interface BaseBingoPresenter extends HeaderContract.Presenter,TimerFinishListener {
}
