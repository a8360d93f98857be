package action;

/**
 * A callback that receives one value, e.g. a result flag or an exception.
 */
public interface ActionCallback<T> {
    void doAction(T t);
}
