/*
 * A state for a completed submission; both constructors hand 0 to RealityCheckState whatever the
 * int.
 */
package com.bralevo.unified.realitycheck.message;

public final class RealityCheckSubmitted extends RealityCheckState {
    public RealityCheckSubmitted() {
        super(0);
    }

    public RealityCheckSubmitted(int i) {
        super(0);
    }
}
