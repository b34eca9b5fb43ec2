/*
 * Pairs a template id with message text. GalaxyActionDataWrapper holds this payload in its
 * showLoginMessageNotificationInfo field.
 */
package com.bralevo.system.common.types.galaxy;


/**
 * Message to show the player after login.
 */
public class ShowLoginMessageNotificationInfo extends ActionDataInfo {
    public String templateId;
    public String message;

    public ShowLoginMessageNotificationInfo() {
        // The argument is a placeholder that ActionDataInfo ignores.
        super(0);
    }

    @Override
    public String toString() {
        return "ShowLoginMessageNotificationInfo [" + "templateId=" + templateId + ", " + "message=" + message + "]";
    }
}
