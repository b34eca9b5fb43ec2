// Stand-in for the Qualtrics survey SDK (com.qualtrics.digital, not served by any registry here).
// The outcome of initializeProject; without the Qualtrics service it never succeeds.
package com.qualtrics.digital;

public final class InitializationResult {
}
