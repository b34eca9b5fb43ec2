/*
 * Carries a templated dialog action: its text, image, type, template data and display time, plus a
 * list of nested Button entries that each describe one choice and what it triggers. The outer
 * class and Button hold only public fields and a summary toString, so whatever fills them sets the
 * fields directly.
 */
package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;
import java.util.List;

/** Templated engagement or toaster dialog with action buttons. */
public class ActionShowAdvancedDialogInfo extends ActionDataInfo {
    public List<Button> buttons;
    public String dialogType;
    public String imageUrl;
    public String message;
    public String targetSubscription;
    public String templateId;
    public String templateManifest;
    /**
     * Boxed Integer, so it can hold null as well as a number.
     */
    public Integer timeToDisplay;

    public ActionShowAdvancedDialogInfo() {
        // Passes the placeholder argument that the ActionDataInfo constructor ignores.
        super(0);
    }

    public static class Button implements Serializable {
        public String action;
        public List<String> bonusTemplates;
        public String buttonId;
        public String buttonText;
        public String buttonType;
        public String gameCode;
        public List<String> openUrls;
        public List<String> runHTCMDs;

        @Override
        public String toString() {
            // Prints only the id, type and action, so the bonus, game and URL fields of a button
            // never appear in its string.
            return "Button [buttonId=" + buttonId + ", buttonType=" + buttonType + ", action=" + action + "]";
        }
    }

    @Override
    public String toString() {
        // Leaves out imageUrl, targetSubscription, templateManifest and timeToDisplay; each button
        // prints through Button.toString.
        return "ActionShowAdvancedDialogInfo [templateId=" + templateId + ", dialogType=" + dialogType
                + ", message=" + message + ", buttons=" + buttons + "]";
    }
}
