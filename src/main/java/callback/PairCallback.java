package callback;

/**
 * Both outcomes carry the pay host that answered along with the message.
 */
public abstract class PairCallback<T> {

    public abstract void onSuccess(String payHost, String message, T response);

    public abstract void onFailure(String payHost, String message);

    public abstract void onFailure(String payHost, String message, Exception e);

}
