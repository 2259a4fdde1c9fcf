package callback;

/**
 * Result of a background file task.
 */
public interface Callback<T> {
    void onSuccess();

    void onFailure(Exception e);
}
