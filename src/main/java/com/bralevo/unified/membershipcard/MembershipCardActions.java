/*
 * Defines membership card actions as two stateless classes, AddToWalletAction and
 * RequestCardAction, each exposing a shared INSTANCE. Each class gives value semantics without
 * fields: any two instances of the same class are equal, the hash is a fixed constant, and
 * toString returns the class's simple name.
 */
package com.bralevo.unified.membershipcard;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MembershipCardActions {
    @StabilityInferred(parameters = 1)
    final class AddToWalletAction implements MembershipCardActions {
        public static final int $stable = 0;

        @NotNull
        public static final AddToWalletAction INSTANCE = new AddToWalletAction();

        public AddToWalletAction() {
        }

        @NotNull
        public String toString() {
            return "AddToWalletAction";
        }

        /**
         * The constructor is public, so instances other than INSTANCE can exist; the instanceof
         * check still makes every one of them equal to INSTANCE.
         */
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AddToWalletAction)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * A constant hash stays consistent with equals, because all instances of this class are
         * equal to each other.
         */
        public int hashCode() {
            return -1027909281;
        }
    }

    @StabilityInferred(parameters = 1)
    final class RequestCardAction implements MembershipCardActions {
        public static final int $stable = 0;

        @NotNull
        public static final RequestCardAction INSTANCE = new RequestCardAction();

        public RequestCardAction() {
        }

        @NotNull
        public String toString() {
            return "RequestCardAction";
        }

        /**
         * Same type-only equality as AddToWalletAction; a RequestCardAction is never equal to an
         * AddToWalletAction.
         */
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RequestCardAction)) {
                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return -1175379447;
        }
    }
}
