package biz;

/**
 * The outcome of a business call handed to a ResultListener: success flag, message and data.
 */
public class BizResult {
    private boolean success;
    private String message;
    private Object data;

    public BizResult bizSuccessRslt(String message, Object data) {
        this.success = true;
        this.message = message;
        this.data = data;
        return this;
    }

    public boolean isDefaultBizSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
