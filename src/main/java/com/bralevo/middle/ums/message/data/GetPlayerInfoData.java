/*
 * Serializable holder for player info fields, nearly all of them strings, that the UMS returns.
 * Which fields are filled depends on the infoCodes sent in GetPlayerInfoRequest.
 */
package com.bralevo.middle.ums.message.data;

import java.io.Serializable;

/**
 * Player info fields the UMS answers GetPlayerInfoRequest with; a field is null when it was not
 * asked for or is not set.
 */
public class GetPlayerInfoData implements Serializable {
    public String advertiser;
    public String bannerId;
    public String clientType;
    public String currency;
    public String frozen;
    /**
     * This is the only Boolean field; flags such as frozen, suspended and noBonus arrive as
     * strings.
     */
    public Boolean isInternalPlayer;
    public String language;
    public String markEmailVerified;
    public String noBonus;
    public String sex;
    public String signupDate;
    public String suspended;
    public String tcVersion;
    public String vipLevel;
    public String wantMail;
    public String custom01;
    public String custom02;
    public String custom03;
    public String custom04;
    public String custom05;
    public String custom06;
    public String custom07;
    public String custom08;
    /**
     * custom15 and zipCode have no PlayerInfo entry, so a request built from allCodes does not
     * name them.
     */
    public String custom15;
    public String accountBusinessPhase;
    public String email;
    public String firstName;
    public String lastName;
    public String userId;
    public String zipCode;

    @Override
    public String toString() {
        // Prints only five identifying fields; the personal and flag fields are left out.
        return "GetPlayerInfoData [userId=" + userId + ", clientType=" + clientType + ", currency=" + currency
                + ", vipLevel=" + vipLevel + ", accountBusinessPhase=" + accountBusinessPhase + "]";
    }
}
