package result;

public interface ResultListener<T> {
    void onSuccess(T result, String message);

    void onFailure(String message);

    /**
     * Only for a listener in a cache slot: no cached answer, the request goes on to the server.
     */
    void onFailureByCacheMiss(String message);
}
