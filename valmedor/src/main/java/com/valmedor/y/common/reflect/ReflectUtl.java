package com.valmedor.y.common.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection helpers. Lookups make private members accessible, and a missing member is rethrown as
 * RuntimeException.
 */
public class ReflectUtl {

  // ==================================================
  // 静态方法

  /**
   * inject the field value fo object
   * 
   * @param clazz
   * @param memberName
   * @param member
   * @throws RuntimeException
   */
  public static void inject(final Class clazz, final String memberName, final Object member)
      throws RuntimeException {
    field(clazz, memberName).set(member);
  }

  /**
   * inject the field value fo object
   * 
   * @param target
   * @param memberName
   * @param member
   * @throws RuntimeException
   */
  public static void inject(final Object target, final String memberName, final Object member)
      throws RuntimeException {
    field(target, memberName).set(member);
  }

  /**
   * 获取目标字段的值
   * 
   * @param clazz
   * @param memberName
   * @return
   * @throws RuntimeException
   */
  public static Object fetch(final Class clazz, final String memberName) throws RuntimeException {
    return field(clazz, memberName).get();
  }

  /**
   * 获取目标字段的值
   * 
   * @param target
   * @param memberName
   * @return
   * @throws RuntimeException
   */
  public static Object fetch(final Object target, final String memberName) throws RuntimeException {
    return field(target, memberName).get();
  }

  /**
   * 反射方法获取字段
   * 
   * @param clazz
   * @return
   * @throws RuntimeException
   */
  public static FieldWraper field(final Class clazz, final String memberName) throws RuntimeException {
    // Looks only at fields declared directly on clazz, with no instance bound.
    return field(clazz, null, memberName);
  }

  /**
   * 反射方法获取字段(Object字段)
   * 
   * @param clazz
   * @param memberName
   * @return
   * @throws RuntimeException
   */
  public static FieldWraper objectField(final Class clazz, final String memberName)
      throws RuntimeException {
    // The declaring class is found by walking the hierarchy first, so inherited instance fields
    // resolve. Static fields are not in that map, so they are looked up on clazz itself.
    return field(fieldClass(clazz, memberName), null, memberName);
  }

  /**
   * 反射方法获取字段
   * 
   * @param target
   * @return
   * @throws RuntimeException
   */
  public static FieldWraper field(final Object target, final String memberName)
      throws RuntimeException {
    // target must be non-null. The field is searched from target's runtime class upward.
    return field(fieldClass(target.getClass(), memberName), target, memberName);
  }

  /**
   * 反射方法获取字段
   * 
   * @param clazz
   * @param memberName
   * @return
   * @throws RuntimeException
   */
  private static FieldWraper field(final Class clazz, final Object target, final String memberName)
      throws RuntimeException {
    try {
      // getDeclaredField sees only this class's own fields. setAccessible opens private ones.
      final Field field = clazz.getDeclaredField(memberName);
      field.setAccessible(true);
      return new FieldWraper(clazz, target, field);
    } catch (final NoSuchFieldException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 判断字段是否存在
   * 
   * @param clazz
   * @param memberName
   * @return
   */
  public static boolean hasField(final Class clazz, final String memberName) {
    // True only for non-static fields of clazz or of a superclass below Object. A static field
    // gives false.
    final Map<String, Class> map = getFields(clazz);
    if (map.containsKey(memberName)) {
      return true;
    }
    return false;
  }

  /**
   * 获取字段所在的类,方便获取private变量
   * 
   * @param clazz
   * @param memberName
   * @return
   */
  private static Class fieldClass(final Class clazz, final String memberName) {
    final Map<String, Class> map = getFields(clazz);
    if (map.containsKey(memberName)) {
      return map.get(memberName);
    }
    // When the name is not found, fall back to clazz, so getDeclaredField either finds a static
    // field there or fails.
    return clazz;
  }

  /**
   * 获取字段列表<br>
   * 1)不包括Object对象<br>
   * <br>
   * 
   * @param clazz
   * @return
   */
  public static Map<String, Class> getFields(final Class clazz) {
    final Map<String, Class> map = new HashMap<String, Class>();
    getFields(clazz, map);
    return map;
  }

  /**
   * 获取字段列表<br>
   * 包括父类的字段(不包括Object)<br>
   * 
   * @param clazz
   * @param map 字段列表
   */
  private static void getFields(final Class clazz, final Map<String, Class> map) {
    if (clazz == null || clazz.equals(Object.class)) {
      return;
    }
    final Field[] declaredFields = clazz.getDeclaredFields();
    for (final Field field : declaredFields) {
      final String name = field.getName();
      // The subclass is scanned before its superclass, so a shadowed name keeps the most derived
      // class. If B extends A and both declare x, x maps to B.
      if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(name)) {
        map.put(name, clazz);
      }
    }

    getFields(clazz.getSuperclass(), map);
  }

  /**
   * 获取当前类声明的全部静态变量名称 <br>
   * 
   * @param clazz 目标类
   * 
   *        <br>
   */
  public static List<String> getStaticFields(final Class clazz) {
    final List<String> list = new ArrayList<String>();
    // Only fields declared on clazz itself are listed; superclasses are not scanned.
    if (clazz == null || clazz.equals(Object.class)) {
      return list;
    }

    final Field[] declaredFields = clazz.getDeclaredFields();
    for (final Field field : declaredFields) {
      final String name = field.getName();

      if (Modifier.isStatic(field.getModifiers())) {
        if (!list.contains(name)) {
          list.add(name);
        }
      }
    }

    return list;
  }

  /**
   * 获取当前类声明的非final、非private静态变量名称 <br>
   * 
   * @param clazz 目标类
   * 
   *        <br>
   */
  public static List<String> getChangeableStaticFields(final Class clazz) {
    final List<String> list = new ArrayList<String>();
    if (clazz == null || clazz.equals(Object.class)) {
      return list;
    }

    final Field[] declaredFields = clazz.getDeclaredFields();
    for (final Field field : declaredFields) {
      final String name = field.getName();

      // Keeps static fields that are neither final nor private, that is public, protected or
      // package-private.
      if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
          && !Modifier.isPrivate(field.getModifiers())) {
        if (!list.contains(name)) {
          list.add(name);
        }
      }
    }

    return list;
  }

  /**
   * 反射方法调用
   * 
   * @param clazz class type
   * @param methodName 方法名称
   * @param parameterTypes 参数类型
   * @param params 参数值
   */
  public static Object invoke(final Class clazz, final String methodName,
      final Class<?>[] parameterTypes, final Object[] params) {
    return method(clazz, methodName, parameterTypes).invoke(params);
  }

  /**
   * 反射方法调用
   * 
   * @param target 调用对象
   * @param methodName 方法名称
   * @param parameterTypes 参数类型
   * @param params 参数值
   * @return
   */
  public static Object invoke(final Object target, final String methodName,
      final Class<?>[] parameterTypes, final Object[] params) {
    return method(target, methodName, parameterTypes).invoke(params);
  }

  /**
   * 反射获取方法
   * 
   * @param clazz
   * @param memberName 方法名称
   * @param parameterTypes 参数类型
   * @return
   * @throws RuntimeException
   */
  public static MethodWraper method(final Class clazz, final String memberName,
      final Class<?>... parameterTypes) throws RuntimeException {
    return method(clazz, null, memberName, parameterTypes);
  }

  /**
   * 反射获取方法(Object方法)
   * 
   * @param clazz
   * @param memberName 方法名称
   * @param parameterTypes 参数类型
   * @return
   * @throws RuntimeException
   */
  public static MethodWraper objectMethod(final Class clazz, final String memberName,
      final Class<?>... parameterTypes) throws RuntimeException {
    // As in objectField, the declaring class is resolved first, for a non-static method with
    // exactly these parameter types.
    return method(methodClass(clazz, memberName, parameterTypes), null, memberName,
        parameterTypes);
  }

  /**
   * 反射获取方法
   * 
   * @param target
   * @param memberName 方法名称
   * @param parameterTypes 参数类型
   * @return
   * @throws RuntimeException
   */
  public static MethodWraper method(final Object target, final String memberName,
      final Class<?>... parameterTypes) throws RuntimeException {
    return method(methodClass(target.getClass(), memberName, parameterTypes), target, memberName,
        parameterTypes);
  }

  /**
   * 反射获取方法
   * 
   * @param clazz
   * @param memberName 方法名称
   * @param parameterTypes 参数类型
   * @return
   * @throws RuntimeException
   */
  private static MethodWraper method(final Class clazz, final Object target,
      final String memberName, final Class<?>... parameterTypes) throws RuntimeException {
    try {
      // Only methods declared directly on clazz are found. SecurityException is wrapped too.
      final Method method = clazz.getDeclaredMethod(memberName, parameterTypes);
      method.setAccessible(true);
      return new MethodWraper(clazz, target, method);
    } catch (NoSuchMethodException | SecurityException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 获取方法所在的类,方便获取private方法
   * 
   * @param clazz
   * @param memberName
   * @param parameterTypes
   * @return
   */
  private static Class methodClass(final Class clazz, final String memberName,
      final Class<?>... parameterTypes) {
    final Map<String, Class> map = getMethods(clazz, parameterTypes);
    // The map is keyed by name alone and is already filtered to the requested signature. Otherwise
    // fall back to clazz.
    if (map.containsKey(memberName)) {
      return map.get(memberName);
    }
    return clazz;
  }

  /**
   * 获取方法列表<br>
   * 1)不包括Object对象<br>
   * <br>
   * 
   * @param clazz
   * @param parameterTypes
   * @return
   */
  public static Map<String, Class> getMethods(final Class clazz, final Class<?>... parameterTypes) {
    final Map<String, Class> map = new HashMap<String, Class>();
    getMethods(clazz, parameterTypes, map);
    return map;
  }

  /**
   * 获取方法列表<br>
   * 包括父类的方法(不包括Object)<br>
   * 
   * @param clazz
   * @param parameterTypes
   * @param map 方法列表
   */
  private static void getMethods(final Class clazz, Class[] parameterTypes,
      final Map<String, Class> map) {
    if (clazz == null || clazz.equals(Object.class)) {
      return;
    }
    final Method[] methods = clazz.getDeclaredMethods();
    for (final Method method : methods) {
      final String name = method.getName();
      // A null parameter list means a no-argument method.
      if (parameterTypes == null) {
        parameterTypes = new Class[] {};
      }
      final Class[] methodParams = method.getParameterTypes();
      // Arrays.equals needs an exact type match: a method taking Object does not match a String
      // parameter type. The most derived class wins.
      if (Arrays.equals(parameterTypes, methodParams) && !Modifier.isStatic(method.getModifiers())
          && !map.containsKey(name)) {
        map.put(name, clazz);
      }
    }

    getMethods(clazz.getSuperclass(), parameterTypes, map);
  }

}
