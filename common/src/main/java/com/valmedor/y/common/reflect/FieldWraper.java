/*
 * Binds a reflected field to the object it is read from or written to, and turns the checked
 * reflection exceptions from get and set into RuntimeException; a null target suits static fields.
 */
package com.valmedor.y.common.reflect;

import java.lang.reflect.Field;

public class FieldWraper {
	
	private Class<?> clazz;
	private Object target;
	private Field field;
	
	public FieldWraper(Class<?> clazz, Object target, Field field) {
		this.clazz = clazz;
		this.target = target;
		this.field = field;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Object getTarget() {
		return target;
	}

	public FieldWraper setTarget(Object target) {
		this.target = target;
		return this;
	}

	public Field getField() {
		return field;
	}
	
	/**
	 * Checked reflection failures come back wrapped, so callers need no try block.
	 */
	public Object get() throws RuntimeException {
		try {
			return this.field.get(this.target);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void set(Object obj) throws RuntimeException {
		try {
			this.field.set(this.target, obj);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
