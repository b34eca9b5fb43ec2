package com.bralevo.system.common.types.galaxy;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair;

import java.util.List;

/**
 * Error details for display. All fields are public and nullable, and the default constructor
 * leaves every one null.
 */
public class UserErrorData implements IInfo {
	
	/** Serial version UID */
	public static final long serialVersionUID = 1L;
	/** Error message field */
	public String field;
	/** Template ID or null */
	public String templateId;
	/** Error message for display */
	public String message;
	/** Additional tags */
	public List<StringKeyValuePair> tags;
	/** Delegated display flag */
	public Boolean delegateDisplay;
	/** Type of message display */
	public Integer displayType;
	
	
	/** Default constructor. */
	public UserErrorData() {
	}
	
	/** Delegated display flag */
	public Boolean getDelegateDisplay() {
		return delegateDisplay;
	}
	/** Type of message display */
	public Integer getDisplayType() {
		return displayType;
	}
	/** Error message field */
	public String getField() {
		return field;
	}
	/** Error message for display */
	public String getMessage() {
		return message;
	}
	/** Additional tags */
	public List<StringKeyValuePair> getTags() {
		// Returns the stored list itself, so changes made through it are seen by this object.
		return tags;
	}
	/** Template ID or null */
	public String getTemplateId() {
		return templateId;
	}
	/** Delegated display flag */
	public void setDelegateDisplay(Boolean delegateDisplay) {
		this.delegateDisplay = delegateDisplay;
	}
	
	/** Type of message display */
	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}
	
	/** Error message field */
	public void setField(String field) {
		this.field = field;
	}
	
	/** Error message for display */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/** Additional tags */
	public void setTags(List<StringKeyValuePair> tags) {
		// Keeps the caller's list reference without copying it. Null is stored as is.
		this.tags = tags;
	}
	
	/** Template ID or null */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	@Override
	public String toString() {
		// Tags are printed through the list's own toString, so each pair appears as its toString
		// renders it.
		return "UserErrorData [field=" + field + ", templateId=" + templateId + ", message=" + message + ", tags=" + tags
				+ ", delegateDisplay=" + delegateDisplay + ", displayType=" + displayType + "]";
	}

	
	
}
