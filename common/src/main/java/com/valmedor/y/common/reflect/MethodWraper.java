/*
 * Pairs a reflected method with the receiver it is called on, so a method found once can be called
 * again or pointed at another object through setTarget.
 */
package com.valmedor.y.common.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodWraper {
	
	private Class<?> clazz;
	private Object target;
	private Method method;
	
	public MethodWraper(Class<?> clazz, Object target, Method method) {
		this.clazz = clazz;
		this.target = target;
		this.method = method;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Object getTarget() {
		return target;
	}

	public MethodWraper setTarget(Object target) {
		this.target = target;
		return this;
	}

	public Method getMethod() {
		return method;
	}

	/**
	 * An exception thrown by the called method arrives wrapped twice: first in
	 * InvocationTargetException, then in RuntimeException.
	 */
	public Object invoke(Object... objs) throws RuntimeException {
		try {
			return this.method.invoke(this.target, objs);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

}
