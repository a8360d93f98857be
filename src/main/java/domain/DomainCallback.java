package domain;

import okhttp3.Response;

/**
 * Answer of a host lookup: the host to send the request to, or why none was found.
 */
public abstract class DomainCallback {
    public abstract void onSuccess(Response response, String domain);

    public abstract void onFailure(Response response, String errorMessage);
}
