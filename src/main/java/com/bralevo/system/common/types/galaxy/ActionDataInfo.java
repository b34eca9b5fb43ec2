package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/** Base of the data of one server action. */
public class ActionDataInfo implements Serializable {
    public ActionDataInfo(int ignored) {
    }
}
