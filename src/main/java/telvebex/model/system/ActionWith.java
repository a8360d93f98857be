package telvebex.model.system;

import action.ActionCallback;

/**
 * A callback that receives one value; the same as action.ActionCallback.
 */
public interface ActionWith<T> extends ActionCallback<T> {
}
