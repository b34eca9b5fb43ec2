/*
 * A mutable message that asks for an amount to be moved from one balance type to another, tagged
 * with this class's message id when it is built. Callers fill it through the public fields or the
 * setters, and readers use the getters that implement IInternalFundTransfer. All fields except
 * clientType are public. clientType is private and reaches JSON only through its Gson name
 * mapping. toString prints every field and then the base class's own text.
 */
package com.bralevo.ums.gateway.wallet.messages;

import com.google.gson.annotations.SerializedName;
import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractCorrelationIdGalaxyRequest;
import com.bralevo.ums.common.types.wallet.request.IInternalFundTransfer;

/**
 * Request to initiate balance type transfers.
 */
public class UMSGW_InternalFundTransferRequest extends AbstractCorrelationIdGalaxyRequest implements IInternalFundTransfer {
	
    /**
     * Fixed so that Java serialization stays compatible, and changing it makes instances
     * serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = 5989388988713601791L;
	
	/**
	 * Resolved once when the class loads and passed to the base constructor, so every instance
	 * carries the same message id.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMS_WALLET_InternalFundTransferRequest.getId();

    public String    	   internalFundTransferCode;
    public String    	   internalFundTransferDate;
    public String    	   sourceBalanceType;
    public String          targetBalanceType;
    public OGPMoneyInfo    amount;
    public String          adminComment;
    public String          promotionalCode;
    /**
     * Boxed, so null means the flag was never set, which is not the same as false.
     */
    public Boolean         loseBonus;
    public String          clientPlatform;

    /**
     * Gson writes this field under "clienttype" and on input also accepts the three other
     * spellings listed, so senders may vary the capitalisation.
     */
    @SerializedName(value = "clienttype", alternate = {"clientType", "ClientType", "Clienttype"})
    private String clientType;

    public UMSGW_InternalFundTransferRequest() {
		// The second base argument is fixed at 0 for every instance.
		super(ID, 0);
	}

	
	@Override
	public String getAdminComment() {
		return adminComment;
	}

	@Override
	public OGPMoneyInfo getAmount() {
		return amount;
	}

	@Override
	public String getClientPlatform() {
		return clientPlatform;
	}


    @Override
    public String getClientType() {
        return clientType;
    }

    @Override
	public String getInternalFundTransferCode() {
		return internalFundTransferCode;
	}

    @Override
	public String getInternalFundTransferDate() {
		return internalFundTransferDate;
	}

	@Override
	public Boolean getLoseBonus() {
		return loseBonus;
	}

	@Override
	public String getPromotionalCode() {
		return promotionalCode;
	}

	@Override
	public String getSourceBalanceType() {
		return sourceBalanceType;
	}

	@Override
	public String getTargetBalanceType() {
		return targetBalanceType;
	}

	public void setAdminComment(String adminComment) {
		this.adminComment = adminComment;
	}

    public void setAmount(OGPMoneyInfo amount) {
		this.amount = amount;
	}

	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setInternalFundTransferCode(String internalFundTransferCode) {
		this.internalFundTransferCode = internalFundTransferCode;
	}

    public void setInternalFundTransferDate(String internalFundTransferDate) {
		this.internalFundTransferDate = internalFundTransferDate;
	}

    public void setLoseBonus(Boolean loseBonus) {
		this.loseBonus = loseBonus;
	}

    public void setPromotionalCode(String promotionalCode) {
		this.promotionalCode = promotionalCode;
	}

    public void setSourceBalanceType(String sourceBalanceType) {
		this.sourceBalanceType = sourceBalanceType;
	}

    public void setTargetBalanceType(String targetBalanceType) {
		this.targetBalanceType = targetBalanceType;
	}

	@Override
	public String toString() {
		// Nests super.toString() in brackets after the fields, and amount prints through its own
		// toString.
		return "InternalFundTransferRequest [internalFundTransferCode="
				+ internalFundTransferCode + ", internalFundTransferDate="
				+ internalFundTransferDate + ", sourceBalanceType="
				+ sourceBalanceType + ", targetBalanceType=" + targetBalanceType
				+ ", amount=" + amount + ", adminComment=" + adminComment
				+ ", promotionalCode=" + promotionalCode + ", loseBonus="
				+ loseBonus + ", clientType=" + clientType
				+ ", clientPlatform=" + clientPlatform + ", [" + super.toString() + "]]";
	}
}
