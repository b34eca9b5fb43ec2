/*
 * Common base for login requests: it holds client, device and session properties, which
 * ILoginRequest exposes through getters, and it has a setter for each field. Subclasses pick the
 * concrete message id and pass it up, and the superclass always receives 0 as its second argument.
 * Two client type fields are stored separately, the deprecated clientType and clienttype, and
 * setClienttype and setRealClientType both write the latter. toString lists every field and then
 * appends RequestMessage's own text.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.common.types.api.security.authentication.ILoginRequest;

public abstract class AbstractLoginRequest extends RequestMessage implements ILoginRequest {
	public String userName;
	/**
	 * Null until setMode is called, as is every other field here, because neither constructor sets
	 * any of them.
	 */
	public GameMode mode;
	public String version;
	/**
	 * Kept apart from clienttype: setting one never changes the other, and getClientType returns
	 * only this deprecated value.
	 */
	@Deprecated
	public String clientType;
	public String lang;
	public String casinoName;
	public String deviceId;
	/**
	 * Written by both setClienttype and setRealClientType, so whichever runs last wins; for
	 * example, setClienttype("a") followed by setRealClientType("b") leaves getClienttype
	 * returning "b".
	 */
	public String clienttype;
	public String clientPlatform;
	public String userAgent;
	public String deliveryPlatform;
	public String deviceFamily;
	public String osName;
	/**
	 * Held as a String, not a Boolean like webchatsupport, so it is passed on exactly as it was
	 * set.
	 */
	public String multiDialogSupport;
	/**
	 * A boxed Boolean, so an unset value reads back as null rather than false; the same holds for
	 * normalflash and brokenGameVersion.
	 */
	public Boolean webchatsupport;
	public Integer normalflash;
	public Integer brokenGameVersion;
	
	
	/**
	 * Passes the subclass's message id upward with a fixed 0 as the second argument.
	 */
	public AbstractLoginRequest(Integer ID) {
		super(ID, 0);
	}

	/** Same as {@link #AbstractLoginRequest(Integer)}; the second argument is not used. */
	public AbstractLoginRequest(Integer ID, int ignored) {
		// Lets subclasses such as LoginRequest call super(ID, 0) and end up in the same state as
		// with the one-argument constructor.
		super(ID, 0);
	}

	/** Broken game version */
	@Override
	public Integer getBrokenGameVersion() {
		return brokenGameVersion;
	}

	/** Casino name */
	@Override
	public String getCasinoName() {
		return casinoName;
	}

	/** Client platform */
	@Override
	public String getClientPlatform() {
		return clientPlatform;
	}

	/** Deprecated. */
	@Override
	@Deprecated
	public String getClientType() {
		return clientType;
	}
	
	/** Client type */
	@Override
	public String getClienttype() {
		return clienttype;
	}

	/** Delivery platform. */
	@Override
	public String getDeliveryPlatform() {
		return deliveryPlatform;
	}
	/** Device family. */
	@Override
	public String getDeviceFamily() {
		return deviceFamily;
	}

	/** Device ID */
	@Override
	public String getDeviceId() {
		return deviceId;
	}

	/** Language */
	@Override
	public String getLang() {
		return lang;
	}

	/** Game mode */
	@Override
	public GameMode getMode() {
		return mode;
	}

	/** Multidialog support. */
	@Override
	public String getMultiDialogSupport() {
		return multiDialogSupport;
	}

	/** Normal flash */
	@Override
	public Integer getNormalflash() {
		return normalflash;
	}
	/** User Operating System. */
	@Override
	public String getOsName() {
		return osName;
	}
	/** User Agent */
	@Override
	public String getUserAgent() {
		return userAgent;
	}
	/** Username */
	@Override
	public String getUserName() {
		return userName;
	}
	/** App version */
	@Override
	public String getVersion() {
		return version;
	}
	/** Web chat support */
	@Override
	public Boolean getWebchatsupport() {
		return webchatsupport;
	}
	/** Broken game version */
	public void setBrokenGameVersion(Integer brokenGameVersion) {
		this.brokenGameVersion = brokenGameVersion;
	}
	/** Casino name */
	public void setCasinoName(String casinoName) {
		this.casinoName = casinoName;
	}

	/** Client platform */
	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}

	/** Deprecated field {@code clientType}. */
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	/** Client type */
	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}
	/** Delivery platform. */
	public void setDeliveryPlatform(String deliveryPlatform) {
		this.deliveryPlatform = deliveryPlatform;
	}
	/** Device family. */
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	/** Device ID */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/** Language */
	public void setLang(String lang) {
		this.lang = lang;
	}
	/** Game mode */
	public void setMode(GameMode mode) {
		this.mode = mode;
	}
	/** Multidialog support. */
	public void setMultiDialogSupport(String multiDialogSupport) {
		this.multiDialogSupport = multiDialogSupport;
	}
	/** Normal flash */
	public void setNormalflash(Integer normalflash) {
		this.normalflash = normalflash;
	}
	/** User Operating System. */
	public void setOsName(String osName) {
		this.osName = osName;
	}
	/** Sets the {@code clienttype} field, like {@link #setClienttype(String)}. */
	public void setRealClientType(String clienttype) {
		this.clienttype = clienttype;
	}
	/** User Agent */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	/** Username */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/** App version */
	public void setVersion(String version) {
		this.version = version;
	}
	/** Web chat support */
	public void setWebchatsupport(Boolean webchatsupport) {
		this.webchatsupport = webchatsupport;
	}
	@Override
	public String toString() {
		// Prints both clientType and clienttype so the deprecated and current values can be told
		// apart, then nests RequestMessage's text in brackets.
		return "AbstractLoginRequest [userName=" + userName + ", mode=" + mode + ", version=" + version
				+ ", clientType=" + clientType + ", lang=" + lang + ", casinoName=" + casinoName + ", deviceId="
				+ deviceId + ", clienttype=" + clienttype + ", clientPlatform=" + clientPlatform + ", userAgent="
				+ userAgent + ", deliveryPlatform=" + deliveryPlatform + ", deviceFamily=" + deviceFamily + ", osName="
				+ osName + ", multiDialogSupport=" + multiDialogSupport + ", webchatsupport=" + webchatsupport
				+ ", normalflash=" + normalflash + ", brokenGameVersion=" + brokenGameVersion + ", [" + super.toString() + "]" + "]";
	}
}
