/*
 * A state for a failed submission; both constructors pass 0 to RealityCheckState, whatever int is
 * given.
 */
package com.bralevo.unified.realitycheck.message;

public final class RealityCheckSubmissionError extends RealityCheckState {
    public RealityCheckSubmissionError() {
        super(0);
    }

    public RealityCheckSubmissionError(int i) {
        super(0);
    }
}
