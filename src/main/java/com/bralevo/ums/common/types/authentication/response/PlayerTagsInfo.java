/*
 * Wraps a list of PlayerTagData entries. toString prints the list, so each entry shows through its
 * own toString.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.client.ums.info.PlayerTagData;
import java.io.Serializable;
import java.util.List;

/**
 * The player's tags.
 */
public class PlayerTagsInfo implements Serializable {
    public List<PlayerTagData> tags;

    @Override
    public String toString() {
        return "PlayerTagsInfo [" + "tags=" + tags + "]";
    }
}
