package com.bralevo.system.common.types.galaxy;


/**
 * Tells the client that the player's IP address changed.
 */
public class ActionIpChangedInfo extends ActionDataInfo {
    public String oldIp;
    public String newIp;

    public ActionIpChangedInfo() {
        super(0);
    }

    @Override
    public String toString() {
        return "ActionIpChangedInfo [" + "oldIp=" + oldIp + ", " + "newIp=" + newIp + "]";
    }
}
