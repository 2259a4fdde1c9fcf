// Stand-in for the User Messaging Platform's FormError.
package consent;

/**
 * Carries no error code, unlike the User Messaging Platform's FormError.
 */
public final class ConsentFormError {
    public final String message;

    public ConsentFormError(String message) {
        this.message = message;
    }
}
