/*
 * Wraps one server action by giving each action payload type its own field, so a receiver finds
 * the kind of action by which field is non-null rather than by a type code. The class sets and
 * checks nothing itself. NotifyActionOpenInfo carries this wrapper as its action field.
 */
package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * One server action; exactly one of its fields is set.
 */
public class GalaxyActionDataWrapper implements Serializable {
    public ActionShowDialog2Info actionShowDialog2Info;
    public ActionShowDialogInfo actionShowDialogInfo;
    public ActionShowAdvancedDialogInfo actionShowAdvancedDialogInfo;
    public BonusNoConfirmationNotificationInfo bonusNoConfirmationNotificationInfo;
    public BonusNotificationInfo bonusNotificationInfo;
    public ShowLoginMessageNotificationInfo showLoginMessageNotificationInfo;
    public ShowMessageNotificationInfo showMessageNotificationInfo;
    public ActionPlayerInfoChangeInfo actionPlayerInfoChangeInfo;
    public ActionAclRulesFailedInfo actionAclRulesFailedInfo;
    public ActionIpChangedInfo actionIpChangedInfo;

    @Override
    public String toString() {
        // Prints all ten fields, so each unset one shows as null and each set one through its own
        // toString.
        return "GalaxyActionDataWrapper [" + "actionShowDialog2Info=" + actionShowDialog2Info + ", " + "actionShowDialogInfo=" + actionShowDialogInfo + ", " + "actionShowAdvancedDialogInfo=" + actionShowAdvancedDialogInfo + ", " + "bonusNoConfirmationNotificationInfo=" + bonusNoConfirmationNotificationInfo + ", " + "bonusNotificationInfo=" + bonusNotificationInfo + ", " + "showLoginMessageNotificationInfo=" + showLoginMessageNotificationInfo + ", " + "showMessageNotificationInfo=" + showMessageNotificationInfo + ", " + "actionPlayerInfoChangeInfo=" + actionPlayerInfoChangeInfo + ", " + "actionAclRulesFailedInfo=" + actionAclRulesFailedInfo + ", " + "actionIpChangedInfo=" + actionIpChangedInfo + "]";
    }
}
