/*
 * A reply message for a balance change notification, built with its own message id. It carries the
 * id of the message being answered and a raw reply address, both exposed through the
 * INotifyBalanceChange accessors and also as public fields.
 */
package com.bralevo.ums.gateway.wallet.messages;

import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractCorrelationIdGalaxyRequest;
import com.bralevo.ums.common.types.wallet.notificationresponse.INotifyBalanceChange;

import java.util.Arrays;

/**
 * Response to a balance change notification.
 */
public class UMSGW_NotifyBalanceChangeNotificationResponse extends AbstractCorrelationIdGalaxyRequest
    implements INotifyBalanceChange {

  public static final long serialVersionUID = -5842527596860873208L;

  public static final Integer ID = MessagesEnum.UMSGW_UMS_WALLET_NotifyBalanceChangeNotificationResponse.getId();

  public Long galaxyMessageId;
  /**
   * The setter stores the caller's array and the getter hands back that same array, so later edits
   * by either side show up in this message.
   */
  public byte[] replyToAddress;

  public UMSGW_NotifyBalanceChangeNotificationResponse() {
    super(ID, 0);
  }

  @Override
  public Long getGalaxyMessageId() {
    return galaxyMessageId;
  }

  @Override
  public byte[] getReplyToAddress() {
    return replyToAddress;
  }

  @Override
  public void setGalaxyMessageId(Long galaxyMessageId) {
    this.galaxyMessageId = galaxyMessageId;
  }

  @Override
  public void setReplyToAddress(byte[] replyToAddress) {
    this.replyToAddress = replyToAddress;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the bytes themselves rather than the array's identity, and prints
    // "null" when no address is set.
    return "UMSGW_NotifyBalanceChangeNotificationResponse [galaxyMessageId=" + galaxyMessageId + ", replyToAddress="
        + Arrays.toString(replyToAddress) + ", [" + super.toString() + "]]";
  }
}
