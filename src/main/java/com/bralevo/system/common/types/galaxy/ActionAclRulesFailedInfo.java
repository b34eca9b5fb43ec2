package com.bralevo.system.common.types.galaxy;


/**
 * Tells the client that the player's location failed the access rules.
 */
public class ActionAclRulesFailedInfo extends ActionDataInfo {
    public String reason;

    public ActionAclRulesFailedInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "ActionAclRulesFailedInfo [" + "reason=" + reason + "]";
    }
}
