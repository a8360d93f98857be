package biz;

/**
 * The outcome of a business call handed to a ResultListener: success flag and data. The message
 * reaches the listener as its own argument.
 */
public class BizResult {
    private boolean success;
    private Object data;

    public BizResult bizSuccessRslt(String message, Object data) {
        this.success = true;
        this.data = data;
        return this;
    }

    public boolean isDefaultBizSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
