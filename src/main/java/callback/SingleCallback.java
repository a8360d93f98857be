package callback;

/**
 * The two onFailure overloads report a failure with or without its exception.
 */
public abstract class SingleCallback {

    public abstract void onSuccess(String message, Object data);

    public abstract void onFailure(String errorDetail);

    public abstract void onFailure(String errorDetail, Exception e);
}
