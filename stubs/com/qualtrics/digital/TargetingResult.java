// Stand-in for the Qualtrics survey SDK (com.qualtrics.digital, not served by any registry here).
// The outcome of evaluating an intercept.
package com.qualtrics.digital;

public final class TargetingResult {
    private final TargetingResultStatus status;

    TargetingResult(TargetingResultStatus status) {
        this.status = status;
    }

    public boolean passed() {
        return status == TargetingResultStatus.PASSED;
    }

    public void recordImpression() {
    }

    public void recordClick() {
    }

    /** Only a passed intercept has a survey. */
    public String getSurveyUrl() {
        return null;
    }

    public TargetingResultStatus getTargetingResultStatus() {
        return status;
    }
}
