/*
 * Abstract callback whose work method wraps one task to run later.
 */
package zzdc.telvebex.com.model.handler;

/**
 * 封装一项待执行的工作
 */
public abstract class DoWorkHandler {
    public abstract void work();
}
