// Stand-in for the User Messaging Platform's ConsentRequestParameters.
package consent;

public final class ConsentRequestParams {
}
