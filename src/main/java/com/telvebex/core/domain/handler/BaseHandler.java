package com.telvebex.core.domain.handler;

/**
 * 数据处理接口
 * @param <T>
 */
public abstract class BaseHandler<T> {
    /**
     * 数据处理成功
     * @param desc 数据处理描述
     * @param data 返回结果
     */
    public abstract void onSuccess(String desc,T data);

    /**
     * 数据处理失败
     * @param desc 处理失败描述
     */
    public abstract void onFailure(String desc);

    /**
     * 数据处理失败（抛出异常）
     * @param desc 处理失败描述
     * @param e 异常类
     */
    public abstract void onFailure(String desc,Exception e);
}
