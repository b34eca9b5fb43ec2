package com.bralevo.ums.common.types.wallet.notificationresponse;

/** Acknowledges a balance change notification back to the galaxy address it came from. */
public interface INotifyBalanceChange {
    Long getGalaxyMessageId();

    byte[] getReplyToAddress();

    void setGalaxyMessageId(Long galaxyMessageId);

    void setReplyToAddress(byte[] replyToAddress);
}
