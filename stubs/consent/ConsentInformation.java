// Stand-in for the User Messaging Platform's ConsentInformation (UMP is not served by any registry).
// Consent is not required here, so the update succeeds at once and no form is available.
package consent;

import android.app.Activity;
import android.content.Context;

public final class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
                                         ConsentInfoCallbacks.OnConsentSuccessListener successListener,
                                         ConsentInfoCallbacks.OnConsentFailureListener failureListener) {
        // This succeeds synchronously and ignores the activity and params, whereas the User
        // Messaging Platform queries its server and reports later.
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getConsentStatus() {
        return 1;
    }
}
