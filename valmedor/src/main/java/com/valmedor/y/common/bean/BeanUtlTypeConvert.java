/*
 * Rewrites one entry of a property map to the enum type of a bean property, in place. Non-enum
 * properties, null values and values already of exactly that type are left as they are. Otherwise
 * TypeUtl builds the enum from the value string for NameValueType enums, or else from a string, an
 * Integer or another enum's constant name.
 */
package com.valmedor.y.common.bean;

import com.valmedor.y.common.object.ObjectUtl;
import com.valmedor.y.common.string.StringUtl;
import com.valmedor.y.common.type.NameValueType;
import com.valmedor.y.common.type.TypeUtl;

import java.beans.PropertyDescriptor;
import java.util.Map;

/**
 * 根据类型进行自动类型转换的规则
 */
public class BeanUtlTypeConvert implements BeanUtlConvert {
    @Override
    public void deal(final PropertyDescriptor property, final Map<String, Object> properties) {
        //获取属性的名字
        final String key = property.getName();
        //获取属性的类型
        final Class type = property.getPropertyType();
        //如果是非枚举类型，则退出
        if (!type.isEnum())
            return;
        //获取数据
        final Object value = properties.get(key);
        if (value == null)
            return;
        //类型已经相同，则不进行类型转换
        if (ObjectUtl.isEquals(value.getClass(), type))
            return;
        // A NameValueType target is matched by value string, taken from getValue() when the stored
        // value is itself a NameValueType and from the whole object otherwise.
        if (NameValueType.class.isAssignableFrom(type)) {
            String stringValue = null;
            if (value instanceof NameValueType) {
                stringValue = StringUtl.getString(((NameValueType) value).getValue());
            } else {
                stringValue = StringUtl.getString(value);
            }
            properties.put(key, TypeUtl.parseByValueInString(stringValue, type));
        } else if (value instanceof String) {
            //首先探测字符串，然后采用整形
            try {
                // A string is first parsed as it is, then as the Integer read from it. If both
                // attempts fail, for example with "abc", the second exception is rethrown
                // unchecked.
                properties.put(key, TypeUtl.parse((String) value, type));
            } catch (Exception e) {
                try {
                    properties.put(key, TypeUtl.parse(Integer.valueOf((String) value), type));
                } catch (Exception e1) {
                    throw new RuntimeException(e1);
                }
            }
        } else if (value instanceof Integer) {
            properties.put(key, TypeUtl.parse((Integer) value, type));
        } else if (value.getClass().isEnum()) {
            // An enum of another class is carried over by its constant name. Values of any other
            // type, such as Long, pass every branch and stay unchanged in the map.
            final String enumName = ((Enum) value).name();
            properties.put(key, TypeUtl.parse(enumName, type));
        }
    }
}
