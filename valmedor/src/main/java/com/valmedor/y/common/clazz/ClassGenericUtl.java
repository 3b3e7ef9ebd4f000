package com.valmedor.y.common.clazz;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 对象类型信息工具
 * <p>
 * 我们如何获取一个类，在调用具体的类时，采用如下语法获得该类实现的泛型类型。
 * <p>
 * 注意以下限制： 只能获取泛型类 className<> 直接实现的存在 父类的泛型信息无法提取
 *
 * 例如如下的例子：
 * ...
 * public class WmsBillRefundQuery {
 * ...
 * }
 * ...
 * public class WmsMaintenanceBillRefundQuery extends WmsBillRefundQuery {
 * ...
 * }
 * ...
 * 使用下面的语句
 * ClassGenericUtl.getGenericParameterizedType(WmsMaintenanceBillRefundQuery.class,WmsBillRefundQuery.class);
 * 将得不到正确的泛型类信息
 * 如果Dao的层次如下
 * public interface AbstractDao<T>
 * public AbstractDaoHibernate<P,Q,S> implements AbstractDao<P>
 * public WmsBillDaoHibernate<Q,S> extends AbstractDaoHibernate<WmsBill,Q,S>
 * 直接获得的是AbstractDaoHibernate<WmsBill,Q,S> 而非WmsBillDaoHibernate<Q,S>
 */
public class ClassGenericUtl {
    /**
     * 获取指定类型的泛型定义类型
     *
     * @param object 对象实例
     * @param target 目标类型
     * @return 目标类型的泛型引用, 当object本身继承于target,且为一个泛型类型
     */
    public static ParameterizedType getGenericParameterizedType(Class<?> object, Class<?> target) {
        // A null argument on either side yields null rather than an exception.
        if ((object == null) || (target == null))
            return null;
        // Interfaces are found among each class's directly declared generic interfaces. Classes
        // are found through the generic superclass chain.
        if (target.isInterface())
            return getGenericInterfacesParameterizedType(object, target);
        else
            return getGenericClassParameterizedType(object, target);
    }

    /**
     * 获取指定类型的泛型定义类型
     *
     * @param object 对象实例
     * @param target 接口
     * @return 目标类型的泛型引用, 当object本身继承于target,且为一个泛型类型
     */
    private static ParameterizedType getGenericInterfacesParameterizedType(Class<?> object, Class<?> target) {
        // The recursion ends at Object, or past an interface, which has no superclass, and returns
        // null when no level of the chain matched.
        if (object == null || object.equals(Object.class)) {
            return null;
        }
        // Only interfaces declared directly on each class in the chain are checked, not those
        // inherited through superinterfaces. A raw implementation without type arguments is
        // skipped.
        Type[] types = object.getGenericInterfaces();
        for (Type type : types) {
            if (type instanceof ParameterizedType && target.equals(((ParameterizedType) type).getRawType())) {
                return (ParameterizedType) type;
            }
        }
        return getGenericInterfacesParameterizedType(object.getSuperclass(), target);
    }

    /**
     * 获取指定类型的泛型定义类型
     *
     * @param object 对象实例
     * @param target 超类
     * @return 目标类型的泛型引用, 当object本身继承于target,且为一个泛型类型
     */
    private static ParameterizedType getGenericClassParameterizedType(Class<?> object, Class<?> target) {
        if (object == null || object.equals(Object.class)) {
            return null;
        }
        Type type = object.getGenericSuperclass();
        // This matches only when the superclass is declared with type arguments. A raw extends
        // clause does not match, and the search moves one level up.
        if (type instanceof ParameterizedType && target.equals(((ParameterizedType) type).getRawType())) {
            return (ParameterizedType) type;
        }
        return getGenericClassParameterizedType(object.getSuperclass(), target);
    }
}
