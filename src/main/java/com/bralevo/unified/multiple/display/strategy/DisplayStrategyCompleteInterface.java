/*
 * Joins the game display and game view roles in one interface and adds access to the current game
 * fragment, which may be null.
 */
package com.bralevo.unified.multiple.display.strategy;

import com.bralevo.unified.commons.game.GameContract;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DisplayStrategyCompleteInterface extends GameDisplay, GameContract.View {

    @Nullable
    GameContract.View getCurrentGameFragment();

    /**
     * Fixed defaults that implementers can delegate to: messages, waiting messages and the FSB2
     * dialog are allowed, and shouldSkipMessage returns false. The argument is never read.
     */
    public final class DefaultImpls {
        public static boolean canShowMessage(@NotNull DisplayStrategyCompleteInterface displayStrategyCompleteInterface) {
            return true;
        }

        public static boolean shouldSkipMessage(@NotNull DisplayStrategyCompleteInterface displayStrategyCompleteInterface) {
            return false;
        }

        public static boolean allowShowFSB2Dialog(@NotNull DisplayStrategyCompleteInterface displayStrategyCompleteInterface) {
            return true;
        }

        public static boolean canShowWaitingMessages(@NotNull DisplayStrategyCompleteInterface displayStrategyCompleteInterface) {
            return true;
        }
    }
}
