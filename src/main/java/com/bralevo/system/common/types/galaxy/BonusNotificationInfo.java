/*
 * Holds a bonus offer dialog with the same six fields as BonusNoConfirmationNotificationInfo.
 * GalaxyActionDataWrapper keeps it in its own bonusNotificationInfo field, which keeps the two
 * kinds apart.
 */
package com.bralevo.system.common.types.galaxy;


/**
 * Offers the player a bonus to confirm.
 */
public class BonusNotificationInfo extends ActionDataInfo {
    public String dialogId;
    public String templateId;
    public String message;
    public String bonusInstanceCode;
    public Boolean canBeNonModal;
    public Integer showGamesList;

    public BonusNotificationInfo() {
        // The argument is a placeholder that ActionDataInfo ignores.
        super(0);
    }

    @Override
    public String toString() {
        return "BonusNotificationInfo [" + "dialogId=" + dialogId + ", " + "templateId=" + templateId + ", " + "message=" + message + ", " + "bonusInstanceCode=" + bonusInstanceCode + ", " + "canBeNonModal=" + canBeNonModal + ", " + "showGamesList=" + showGamesList + "]";
    }
}
