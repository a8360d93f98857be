/*
 * Abstract callback reporting either a message with typed data, or an error detail.
 */
package callback;

public abstract class SingleCallback<T> {

    public abstract void onSuccess(String message, T data);

    public abstract void onFailure(String errorDetail);

    public abstract void onFailure(String errorDetail, Exception e);
}
