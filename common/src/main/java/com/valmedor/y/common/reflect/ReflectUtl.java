/*
 * Looks up fields and methods by name through reflection, makes them accessible and hands them
 * back as FieldWraper or MethodWraper, with shortcuts that read, write or invoke in one call. For
 * an object target, the lookup first walks the class chain from the runtime class up to, but not
 * including, Object, and records for each non-static name the nearest class declaring it. That
 * class is then asked for the declared member. The Class overloads of field and method skip the
 * walk, look only in the given class, and use a null target.
 */
package com.valmedor.y.common.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectUtl {
	/**
	 * With a Class the lookup stays in that class and has no target, so it fits static fields
	 * declared there.
	 */
	public static void inject(Class clazz, String fieldName, Object param)
			throws RuntimeException {
		field(clazz, fieldName).set(param);
	}
	
	public static void inject(Object target, String fieldName, Object param)
			throws RuntimeException {
		field(target, fieldName).set(param);
	}
	
	public static Object fetch(Class clazz, String fieldName) throws RuntimeException {
		return field(clazz, fieldName).get();
	}
	
	public static Object fetch(Object target, String fieldName) throws RuntimeException {
		return field(target, fieldName).get();
	}

	public static FieldWraper field(Class clazz, String fieldName) throws RuntimeException {
		return field(clazz, null, fieldName);
	}

	/**
	 * Searches superclasses for the declaring class but keeps a null target, so setTarget must be
	 * called before get or set on an instance field.
	 */
	public static FieldWraper objectField(Class clazz, String fieldName) throws RuntimeException {
		return field(fieldClass(clazz, fieldName), null, fieldName);
	}
	
	public static FieldWraper field(Object target, String fieldName) throws RuntimeException {
		return field(fieldClass(target.getClass(), fieldName), target, fieldName);
	}

	/**
	 * getDeclaredField sees every access level but only the class passed in, which is why the
	 * object overloads resolve the declaring class first; an unknown name becomes a
	 * RuntimeException wrapping NoSuchFieldException.
	 */
	private static FieldWraper field(Class clazz, Object target, String fieldName) throws RuntimeException {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return new FieldWraper(clazz, target, field);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static boolean hasField(Class clazz, String fieldName) {
		Map<String, Class> map = getFields(clazz);
		if(map.containsKey(fieldName)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Falls back to the class passed in when no non-static field of that name exists up the chain,
	 * so static fields of that class still resolve.
	 */
	private static Class fieldClass(Class clazz, String fieldName) {
		Map<String, Class> map = getFields(clazz);
		if(map.containsKey(fieldName)) {
			clazz = map.get(fieldName);
		}

		return clazz;
	}
	
	public static Map<String, Class> getFields(Class clazz) {
		Map<String, Class> map = new HashMap<String, Class>();
		getFields(clazz, map);
		return map;
	}
	
	/**
	 * Recursion starts at the subclass and the containsKey check keeps the first entry, so a name
	 * declared in both B and its parent A maps to B.
	 */
	private static void getFields(Class clazz, Map<String, Class> map) {
		if(clazz == null || clazz.equals(Object.class)) {
			return;
		}
		Field[] fields = clazz.getDeclaredFields();
		for(Field f: fields) {
			String name = f.getName();
			int modifier = f.getModifiers();
			if(!Modifier.isStatic(modifier)) {
				if(!map.containsKey(name)) {
					map.put(name, clazz);
				}
			}
		}
		getFields(clazz.getSuperclass(), map);
		return;
	}
	
	/**
	 * Unlike getFields, this looks only at the class itself and not its superclasses; Object or
	 * null yields an empty list.
	 */
	public static List<String> getStaticFields(Class clazz) {
		List<String> list = new ArrayList<String>();
		
		if(clazz == null || clazz.equals(Object.class)) {
			return list;
		}
		
		Field[] fields = clazz.getDeclaredFields();
		for(Field field: fields) {
			String name = field.getName();
			int modifier = field.getModifiers();
			if(Modifier.isStatic(modifier)) {
				if(!list.contains(name)) {
					list.add(name);
				}
			}
		}
		
		return list;
	}
	
	public static List<String> getChangeableStaticFields(Class clazz) {
		List<String> list = new ArrayList<String>();
		
		if(clazz == null || clazz.equals(Object.class)) {
			return list;
		}
		
		Field[] fields = clazz.getDeclaredFields();
		for(Field field: fields) {
			String name = field.getName();
			int modifier = field.getModifiers();
			// Keeps static fields that are neither final nor private, so protected and
			// package-private ones pass.
			if(Modifier.isStatic(modifier) && !Modifier.isFinal(modifier) && !Modifier.isPrivate(modifier)) {
				if(!list.contains(name)) {
					list.add(name);
				}
			}
		}
		
		return list;
	}
	
	public static Object invoke(Class clazz, String methodName, Class<?>[] paramTypes, Object[] params) {
		return ReflectUtl.method(clazz, methodName, paramTypes).invoke(params);
	}
	
	public static Object invoke(Object target, String methodName, Class<?>[] paramTypes, Object[] params) {
		return ReflectUtl.method(target, methodName, paramTypes).invoke(params);
	}

	public static MethodWraper method(Class clazz, String methodName, Class<?>... params) throws RuntimeException {
		return method(clazz, null, methodName, params);
	}

	public static MethodWraper objectMethod(Class clazz, String methodName, Class<?>... params) throws RuntimeException {
		return method(methodClass(clazz, methodName, params), null, methodName, params);
	}
	
	public static MethodWraper method(Object target, String methodName, Class<?>... params) throws RuntimeException {
		return method(methodClass(target.getClass(), methodName, params), target, methodName, params);
	}

	private static MethodWraper method(Class clazz, Object target, String methodName, Class<?>... params) throws RuntimeException {
		try {
			Method method = clazz.getDeclaredMethod(methodName, params);
			method.setAccessible(true);
			return new MethodWraper(clazz, target, method);
		} catch (NoSuchMethodException | SecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A match needs the same name and exactly the same parameter type array, compared with
	 * Arrays.equals; a method declared with a supertype parameter is not matched, and the lookup
	 * then falls back to clazz.
	 */
	private static Class methodClass(Class clazz, String methodName, Class<?>... params) {
		Map<String, Class> map = getMethods(clazz, params);
		if(map.containsKey(methodName)) {
			clazz = map.get(methodName);
		}

		return clazz;
	}

	public static Map<String, Class> getMethods(Class clazz, Class<?>... params) {
		Map<String, Class> map = new HashMap<String, Class>();
		getMethods(clazz, params, map);
		return map;
	}
	
	private static void getMethods(Class clazz, Class[] params, Map<String, Class> map) {
		if(clazz == null || clazz.equals(Object.class)) {
			return;
		}
		
		Method[] methods = clazz.getDeclaredMethods();
		for(Method method: methods) {
			String name = method.getName();
			// A null params array is treated as empty, so it matches methods with no parameters.
			if(params == null) {
				params = new Class[0];
			}
			Class[] p = method.getParameterTypes();
			int modifier = method.getModifiers();
			if(Arrays.equals(params, p) && !Modifier.isStatic(modifier)) {
				if(!map.containsKey(name)) {
					map.put(name, clazz);
				}
			}
		}
		
		// The first declaring class found going upward wins, so an overridden method maps to the
		// subclass.
		getMethods(clazz.getSuperclass(), params, map);
		return;
	}


}
