// Stand-in for the XtremePush push SDK (ie.imobile.extremepush, not served by any registry here): without
// the XtremePush service no device is registered and no push arrives; Builder.create makes the connector
// that the app reaches through mPushConnector.
package ie.imobile.extremepush;

import android.app.Activity;
import android.app.Application;
import java.util.HashSet;
import java.util.Set;

public final class PushConnector {
    public static PushConnector mPushConnector;

    private static final Set<String> exclusionList = new HashSet<>();

    private PushConnector() {
    }

    /** Activities named here are left out of in-app messages. */
    public static void addToExclusionList(String activityName) {
        synchronized (exclusionList) {
            exclusionList.add(activityName);
        }
    }

    public void onRotation(Activity activity) {
    }

    public static final class Builder {
        public Builder(String appKey, String senderId) {
        }

        public Builder turnOnDebugLogs(boolean enabled) {
            return this;
        }

        public Builder setDeliveryReceiptsEnabled(boolean enabled) {
            return this;
        }

        public Builder setEnableStartSession(boolean enabled) {
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            return this;
        }

        public void create(Application application) {
            mPushConnector = new PushConnector();
        }
    }
}
