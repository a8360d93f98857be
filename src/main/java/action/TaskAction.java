package action;

/**
 * A task handed to a helper that runs it later, e.g. once permissions are granted.
 */
public abstract class TaskAction {
    public abstract void doAction();
}
