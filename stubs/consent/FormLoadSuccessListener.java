// Stand-in for the User Messaging Platform's OnConsentFormLoadSuccessListener.
package consent;

public interface FormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentDialog consentDialog);
}
