// Stand-in for the User Messaging Platform's ConsentForm and its loader. There is no form to load,
// so load() always reports a failure and no ConsentDialog is ever made.
package consent;

import android.app.Activity;
import android.content.Context;

public abstract class ConsentDialog {
    public static void load(Context context, FormLoadSuccessListener successListener,
                            FormLoadFailureListener failureListener) {
        // This failure is reported synchronously, before load returns, and successListener is
        // never called; the User Messaging Platform reports later.
        failureListener.onConsentFormLoadFailure(new ConsentFormError("No consent form available"));
    }

    public abstract void show(Activity activity, OnDismissListener dismissListener);

    public interface OnDismissListener {
        void onDismissed();
    }
}
