package callback;

/**
 * Both outcomes carry the device list along with the error detail.
 */
public abstract class PairCallback<T> {

    public abstract void onSuccess(String deviceList, String errorDetail, T object);

    public abstract void onFailure(String deviceList, String errorDetail);

    public abstract void onFailure(String deviceList, String errorDetail, Exception e);

}
