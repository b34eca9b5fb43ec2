package com.bralevo.system.common.types.galaxy;

import java.util.List;

/**
 * Tells the client that the player's location failed the access rules.
 */
public class ActionAclRulesFailedInfo extends ActionDataInfo {
    public String reason;
    /** The names of the access rules the location failed, e.g. GEOLOCATION_VALIDATED. */
    public List<String> failedAclRuleParameters;

    public ActionAclRulesFailedInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "ActionAclRulesFailedInfo [" + "reason=" + reason + ", failedAclRuleParameters=" + failedAclRuleParameters + "]";
    }
}
