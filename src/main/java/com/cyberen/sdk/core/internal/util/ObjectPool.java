/*
 * Hands out reusable instances, taking the most recently released one first. When the pool is
 * empty, it builds a new one by reflection with the fixed constructor arguments; no locking is
 * done.
 */
package com.cyberen.sdk.core.internal.util;

import java.util.LinkedList;

public class ObjectPool<T> {

	private LinkedList<T> pool = new LinkedList<T>();

	private Class<T> clazz;
	private Class<?>[] paramTypes;
	private Object[] params;

	public ObjectPool(Class<T> clazz, Class<?>[] paramTypes, Object[] params) {
		this.params = params;
		this.paramTypes = paramTypes;
		this.clazz = clazz;
	}

	public T get() {
		T object = null;
		if (pool.size() > 0) {
			object = pool.removeLast();
		} else {
			try {
				object = clazz.getConstructor(paramTypes).newInstance(params);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return object;
	}

	public void release(T object) {
		pool.add(object);
	}

}
