/*
 * Single-method callback through which an asynchronous operation hands back its result as an
 * untyped Object.
 */
package com.garvizo.qysmartcity.base;

/**
 * 异步操作完成后的回调
 */
public interface ICallBack {

	void update(Object obj);
}
