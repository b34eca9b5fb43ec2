package com.bralevo.system.common.types.galaxy;

/**
 * Payload for a message shown to the user. Every field is a nullable wrapper, so a value that was
 * never set stays null rather than becoming zero or false.
 */
public class ShowMessageNotificationInfo extends ActionDataInfo {
    public static final long serialVersionUID = 1L;
    public String message;
    public Integer displayType;
    public String templateId;
    public Boolean canBeNonModal;
    /**
     * Null means no minimum was given. The value is in milliseconds, so three seconds is 3000.
     */
    public Long minDisplayMillis;
    public String showMessage;
    public Integer closeClient;
    public String templateManifest;

    public ShowMessageNotificationInfo() {
        // Passes 0 to the ActionDataInfo constructor. Both constructors build the same state.
        super(0);
    }

    /**
     * Same as the default constructor; the argument is not used.
     */
    public ShowMessageNotificationInfo(int ignored) {
        // Makes the same parent call as the no-argument constructor, so the int argument never
        // changes the object.
        super(0);
    }

    /**
     * Get "can be non modal" flag
     *
     * @return Boolean flag
     */
    public Boolean getCanBeNonModal() {
        // Returns the wrapper as stored, so a caller that unboxes it must handle null.
        return canBeNonModal;
    }

    /**
     * Get "close client" value
     *
     * @return close client value
     */

    public Integer getCloseClient() {
        return closeClient;
    }

    /**
     * Get display type
     *
     * @return Display type
     */
    public Integer getDisplayType() {
        return displayType;
    }

    /**
     * Get message to display
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get minimum time to show message on the screen
     *
     * @return value in milliseconds
     */
    public Long getMinDisplayMillis() {
        return minDisplayMillis;
    }

    /**
     * Get name of widget to show with this message
     */
    public String getShowMessage() {
        return showMessage;
    }

    /**
     * Get template id
     *
     * @return the template id to apply or null for default
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * Get the templateManifest for this message
     */
    public String getTemplateManifest() {
        return templateManifest;
    }


    /**
     * Set "can be non modal" flag
     *
     * @param canBeNonModal Flag to set
     */
    public void setCanBeNonModal(Boolean canBeNonModal) {
        this.canBeNonModal = canBeNonModal;
    }

    /**
     * Set "close client" value
     *
     * @param closeMobile Value to set
     */

    public void setCloseClient(Integer closeMobile) {
        this.closeClient = closeMobile;
    }

    /**
     * Set display type
     *
     * @param displayType Display type to set
     */
    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    /**
     * Set message to display
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set minimum time to show message on the screen
     *
     * @param minDisplayMillis value in milliseconds
     */
    public void setMinDisplayMillis(Long minDisplayMillis) {
        this.minDisplayMillis = minDisplayMillis;
    }

    /**
     * Set name of widget to show with this message
     *
     * @param showMessage name of widget to display
     */
    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * Set template id
     *
     * @param templateId the template id to apply or null for default
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateManifest(String templateManifest) {
        this.templateManifest = templateManifest;
    }

    @Override
    public String toString() {
        // Prints every field, with unset ones shown as "null", and includes the full message text.
        return "ShowMessageNotificationInfo [message=" + message + ", displayType=" + displayType + ", templateId="
                + templateId + ", canBeNonModal=" + canBeNonModal + ", minDisplayMillis=" + minDisplayMillis
                + ", showMessage=" + showMessage + ", closeClient=" + closeClient + ", templateManifest=" + templateManifest + "]";
    }

}
