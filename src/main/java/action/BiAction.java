package action;

/**
 * A callback that receives two values.
 */
public interface BiAction<A, B> {
    void doAction(A a, B b);
}
