/*
 * Serializable tag record of name, type and value, sent as list entries in SetPlayerTagsRequest;
 * toString prints all three.
 */
package com.bralevo.core.client.ums.info;

import java.io.Serializable;

/**
 * A tag of the player.
 */
public class PlayerTagData implements Serializable {
    public String name;
    public String type;
    public String value;

    @Override
    public String toString() {
        return "PlayerTagData [" + "name=" + name + ", " + "type=" + type + ", " + "value=" + value + "]";
    }
}
