package com.bralevo.middle.ums.message.data;

import java.io.Serializable;

/** Where the player's age verification stands. */
public class AgeVerificationStatus implements Serializable {
    public String status;

    @Override
    public String toString() {
        return "AgeVerificationStatus [status=" + status + "]";
    }
}
