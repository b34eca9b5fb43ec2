// Stand-in for the Pendo product-analytics SDK (sdk.pendo.io, not served by any registry here): without
// the Pendo service there is nowhere to send setup, events or sessions, so each call does nothing.
package sdk.pendo.io;

import android.app.Application;
import java.util.Map;

public final class Pendo {
    private Pendo() {
    }

    public static void setup(Application application, String appKey, Object options, Object callback) {
    }

    public static void track(String event, Map<String, ?> properties) {
    }

    public static void startSession(String visitorId, String accountId, Map<String, ?> visitorData,
            Map<String, ?> accountData) {
    }

    public static void endSession() {
    }
}
