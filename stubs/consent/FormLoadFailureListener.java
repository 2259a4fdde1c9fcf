// Stand-in for the User Messaging Platform's OnConsentFormLoadFailureListener.
package consent;

public interface FormLoadFailureListener {
    void onConsentFormLoadFailure(ConsentFormError error);
}
