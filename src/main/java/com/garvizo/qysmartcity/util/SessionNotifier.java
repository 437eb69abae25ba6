/*
 * One shared Observable through which any code can push an object to all registered observers.
 */
package com.garvizo.qysmartcity.util;

import java.util.Observable;

/**
 * 会话事件通知：观察者（如MainActivity）在notifyChanged时收到update(observable, data)。
 */
public class SessionNotifier extends Observable {

	private static final SessionNotifier INSTANCE = new SessionNotifier();

	private SessionNotifier() {
	}

	public static SessionNotifier getInstance() {
		return INSTANCE;
	}

	/** 通知所有观察者 */
	public void notifyChanged(Object data) {
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// after notifying.
		setChanged();
		notifyObservers(data);
	}
}
