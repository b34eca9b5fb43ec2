// Stand-in for the Qualtrics survey SDK (com.qualtrics.digital, not served by any registry here).
package com.qualtrics.digital;

public interface IQualtricsProjectInitializationCallback {
    void run(InitializationResult result);
}
