/*
 * Holds a tag change as a tag name, a value and a boxed removed flag that can be true, false or
 * null. toString prints all three fields.
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import java.io.Serializable;

/**
 * A change of one of the player's tags.
 */
public class NotificationPlayerTagChangeInfo implements Serializable {
    public String tag;
    public String value;
    public Boolean removed;

    @Override
    public String toString() {
        return "NotificationPlayerTagChangeInfo [" + "tag=" + tag + ", " + "value=" + value + ", " + "removed=" + removed + "]";
    }
}
