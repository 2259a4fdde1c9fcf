package callback;

/**
 * Callback with two results.
 */
public interface BooleanCallback<A, B> {
    void onResult(A a, B b);
}
