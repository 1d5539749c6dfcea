package unnamed;

/**
 * A single method, so it can be supplied as a lambda.
 */
public interface ErrorCallback {
    /**
     * Interface to receive error callbacks
     *
     * @param e the exception that occurred
     */
    void onError(Exception e);
}
