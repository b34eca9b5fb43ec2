/*
 * Holds the dialog for a granted bonus: dialog and template ids, message, bonus instance code and
 * display flags. It has the same fields as BonusNotificationInfo, so a receiver tells the two
 * apart only by class, or by which field of GalaxyActionDataWrapper carries them.
 */
package com.bralevo.system.common.types.galaxy;


/**
 * Tells the player a bonus was granted; nothing to confirm.
 */
public class BonusNoConfirmationNotificationInfo extends ActionDataInfo {
    public String dialogId;
    public String templateId;
    public String message;
    public String bonusInstanceCode;
    public Boolean canBeNonModal;
    /**
     * Integer here but a String in ActionShowDialog2Info.DialogParameters.
     */
    public Integer showGamesList;

    public BonusNoConfirmationNotificationInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "BonusNoConfirmationNotificationInfo [" + "dialogId=" + dialogId + ", " + "templateId=" + templateId + ", " + "message=" + message + ", " + "bonusInstanceCode=" + bonusInstanceCode + ", " + "canBeNonModal=" + canBeNonModal + ", " + "showGamesList=" + showGamesList + "]";
    }
}
