/*
 * Holds a bonus dialog action in three nested levels. The action wraps one DialogData, which pairs
 * a dialog id with its DialogParameters; those parameters list the eligible game codes and the
 * BetConfiguration entries, each with a bet value and its initial and remaining counts. Every
 * level is a Serializable holder of public fields. BetConfiguration has no toString of its own, so
 * it prints in the default Object form.
 */
package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;
import java.util.List;

/** Advanced bonus dialog (free spins and the like) with its games and bet configurations. */
public class ActionShowDialog2Info extends ActionDataInfo {
    public DialogData dialogData;

    public ActionShowDialog2Info() {
        super(0);
    }

    public static class DialogData implements Serializable {
        public String dialogId;
        public DialogParameters dialogParameters;

        @Override
        public String toString() {
            return "DialogData [dialogId=" + dialogId + ", dialogParameters=" + dialogParameters + "]";
        }
    }

    public static class DialogParameters implements Serializable {
        /**
         * A String here, while the bonus notification classes declare a field of the same name as
         * Integer.
         */
        public String showGamesList;
        public String message;
        public String templateId;
        public String imsBonusInstanceId;
        public String imsBonusTemplateId;
        public List<BetConfiguration> betConfigurations;
        public List<String> gameCodeNames;
        public String bonusDescription;
        public String playType;

        @Override
        public String toString() {
            // Leaves out the bonus ids, bet configurations, game list and description.
            return "DialogParameters [templateId=" + templateId + ", playType=" + playType + ", message=" + message + "]";
        }
    }

    public static class BetConfiguration implements Serializable {
        public String configurationId;
        public OGPMoneyInfo betValue;
        /**
         * Both counts are boxed, so either can hold null.
         */
        public Integer initialCount;
        public Integer remainingCount;
    }

    @Override
    public String toString() {
        return "ActionShowDialog2Info [dialogData=" + dialogData + "]";
    }
}
