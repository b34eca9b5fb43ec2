/*
 * Holds a simple dialog action: its ids, type, template and message, a flag for whether the client
 * may show it non-modally, and a list of key-value pairs. toString prints every field.
 */
package com.bralevo.system.common.types.galaxy;

import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair;
import java.util.List;

/**
 * Asks the client to show a dialog; parameters carry its numbered settings.
 */
public class ActionShowDialogInfo extends ActionDataInfo {
    public String dialogId;
    public String dialogType;
    public String templateId;
    public String message;
    /**
     * Boxed Boolean, so it has three states: true, false or null.
     */
    public Boolean canBeNonModal;
    public List<StringKeyValuePair> parameters;

    public ActionShowDialogInfo() {
        // The argument is a placeholder that ActionDataInfo ignores.
        super(0);
    }

    @Override
    public String toString() {
        return "ActionShowDialogInfo [" + "dialogId=" + dialogId + ", " + "dialogType=" + dialogType + ", " + "templateId=" + templateId + ", " + "message=" + message + ", " + "canBeNonModal=" + canBeNonModal + ", " + "parameters=" + parameters + "]";
    }
}
