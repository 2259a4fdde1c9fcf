// Stand-in for the User Messaging Platform's ConsentInformation update listeners.
package consent;

public interface ConsentInfoCallbacks {
    interface OnConsentSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentFailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError error);
    }
}
