/*
 * Base for correlation-id info payloads that also carry a list of GalaxyActionDataWrapper actions,
 * exposed as a public field with plain accessors.
 */
package com.bralevo.system.common.types.api;

import com.bralevo.system.common.types.galaxy.GalaxyActionDataWrapper;

import java.util.List;

public abstract class AbstractGalaxyInfo extends AbstractCorrelationIdInfo {

    public static final long serialVersionUID = 1L;

    /**
     * Starts null and is stored and returned as given, so the setter's caller and the getter's
     * callers share the same list instance.
     */
    public List<GalaxyActionDataWrapper> actions;

    public AbstractGalaxyInfo() {
        super(0);
    }

    /**
     * @return the actions
     */
    public List<GalaxyActionDataWrapper> getActions() {
        return actions;
    }

    /**
     * @param actions the actions to set
     */
    public void setActions(List<GalaxyActionDataWrapper> actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        // With no actions set, this yields "AbstractGalaxyInfo [actions=null, [" followed by the
        // parent's text and "]]".
        return "AbstractGalaxyInfo [actions=" + actions + ", ["
                + super.toString() + "]" + "]";
    }

    // The argument is ignored.
    public AbstractGalaxyInfo(int ignored) {
        super(0);
    }

}
