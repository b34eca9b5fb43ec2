// Stand-in for the Qualtrics survey SDK (com.qualtrics.digital, not served by any registry here).
// Without the Qualtrics service no project loads and no intercept can pass: initializeProject and
// evaluateIntercept answer their callbacks at once with results that did not pass, and no survey URL is given.
package com.qualtrics.digital;

import android.content.Context;

public final class Qualtrics {
    private static final Qualtrics INSTANCE = new Qualtrics();

    private final Properties properties = new Properties();

    private Qualtrics() {
    }

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initializeProject(String brandId, String projectId, Context context, IQualtricsProjectInitializationCallback callback) {
        callback.run(new InitializationResult());
    }

    public void setLogLevel(QualtricsLogLevel level) {
    }

    public Properties getProperties() {
        return properties;
    }

    public void evaluateIntercept(String interceptId, IQualtricsCallback callback) {
        callback.run(new TargetingResult(TargetingResultStatus.ERROR));
    }
}
