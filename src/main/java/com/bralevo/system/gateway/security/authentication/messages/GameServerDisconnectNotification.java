/*
 * Response-type message reporting a game server disconnect by wrapping a GameServerDisconnectInfo.
 * The info can be given at construction or set later, and both constructors tag the message with
 * the SystemGameServerDisconnectNotification id.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.common.types.api.TypesUtils;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.GameServerDisconnectInfo;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Notification carrying game server disconnect info
 */
public class GameServerDisconnectNotification extends ResponseMessage {
	public static final long serialVersionUID = -8774507812256156770L;
	public static final Integer ID = MessagesEnum.SystemGameServerDisconnectNotification.getId();

	/**
	 * Null after the default constructor until setInfo is called; toString prints it as is,
	 * including null.
	 */
	public GameServerDisconnectInfo info;
	
	/**
	 * Default constructor
	 */
	public GameServerDisconnectNotification() {
		super(ID, 0);
	}

	/**
	 * Constructor with parameters
	 */
	public GameServerDisconnectNotification(GameServerDisconnectInfo info) {
		super(ID, 0);
		this.info = info;
	}

	public GameServerDisconnectInfo getInfo() {
		return info;
	}

	public void setInfo(GameServerDisconnectInfo info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return TypesUtils.getClassName(getClass()) + "[info=" + info + ", " + super.toString() + "]";
	}
}
