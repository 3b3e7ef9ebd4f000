/*
 * Moves values between JavaBeans and String-keyed maps using JavaBeans introspection and Commons
 * BeanUtils. Reading walks a class's property descriptors, minus the inherited "class" entry, and
 * keys each readable value by property name or by the @BeanAlias value on the matching field.
 * Writing goes the other way: populate turns alias keys back into property names, then
 * populateWithoutAlias lets each hook from BeanUtlConvertUtl adjust the map before
 * BeanUtils.populate converts and sets the values. Class initialization registers converters in
 * the shared ConvertUtils registry, so they also change conversions done elsewhere through
 * ConvertUtils.
 */
package com.valmedor.y.common.bean;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.map.MapUtl;
import com.valmedor.y.common.object.ObjectUtl;
import com.valmedor.y.common.reflect.ReflectUtl;
import com.valmedor.y.common.string.StringUtl;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeanUtl {

    private static final Logger log = LoggerFactory.getLogger(BeanUtl.class);

    /**
     * Keys are the eight wrapper classes and values their primitives. Only the keys are read, by
     * isPrimitiveWrapper.
     */
    private static final Map<Class<?>, Class<?>> primitiveWrapperTypeMap;//基本类型的包装类型

    static {
        initial();
        primitiveWrapperTypeMap = new HashMap<>(8);
        primitiveWrapperTypeMap.put(Boolean.class, boolean.class);
        primitiveWrapperTypeMap.put(Byte.class, byte.class);
        primitiveWrapperTypeMap.put(Character.class, char.class);
        primitiveWrapperTypeMap.put(Double.class, double.class);
        primitiveWrapperTypeMap.put(Float.class, float.class);
        primitiveWrapperTypeMap.put(Integer.class, int.class);
        primitiveWrapperTypeMap.put(Long.class, long.class);
        primitiveWrapperTypeMap.put(Short.class, short.class);
    }

    private static void initial() {
        // A null default makes these number converters return null instead of throwing when the
        // value is null or cannot be converted, e.g. "abc" to Long gives null.
        ConvertUtils.register(new LongConverter(null), Long.class);
        ConvertUtils.register(new ShortConverter(null), Short.class);
        ConvertUtils.register(new IntegerConverter(null), Integer.class);
        ConvertUtils.register(new DoubleConverter(null), Double.class);
        ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);

        //基本类型的处理
        ConvertUtils.register(new Converter() {

            @Override
            public <T> T convert(Class<T> type, Object value) {
                // Target primitive boolean. Null becomes false. A Number is true unless its long
                // value is 0, so 0.5 truncates to 0 and gives false. A String is true unless it
                // trims to "0", so "false" and "" both give true. Any other type gives false.
                Boolean t = true;
                Boolean f = false;
                if (value == null) {
                    return (T) f;
                }
                if (value instanceof Boolean) {
                    return (T) value;
                }
                if (value instanceof Number) {
                    if (0l != ((Number) value).longValue()) {
                        return (T) t;
                    }
                } else if (value instanceof String) {
                    if (!"0".equals(((String) value).trim())) {
                        return (T) t;
                    }
                }
                return (T) f;
            }
        }, boolean.class);

        //包装类型的处理
        ConvertUtils.register(new Converter() {

            @Override
            public <T> T convert(Class<T> type, Object value) {
                // Same rules as the primitive converter, except that null stays null so a Boolean
                // property can stay unset.
                Boolean t = true;
                Boolean f = false;
                if (value == null) {
                    return null;
                }
                if (value instanceof Boolean) {
                    return (T) value;
                }
                if (value instanceof Number) {
                    if (0l != ((Number) value).longValue()) {
                        return (T) t;
                    }
                } else if (value instanceof String) {
                    if (!"0".equals(((String) value).trim())) {
                        return (T) t;
                    }
                }
                return (T) f;
            }
        }, Boolean.class);

        //Date类型的处理
        ConvertUtils.register(new Converter() {

            @Override
            public <T> T convert(Class<T> type, Object value) {
                // Text goes through DateUtl.smartParse. Any other non-null value, such as a Date,
                // is passed back as given.
                if (value == null) {
                    return null;
                }
                if (value instanceof CharSequence) {
                    return (T) DateUtl.smartParse(StringUtl.getString(value));
                }
                return (T) value;
            }
        }, Date.class);

        //UUID类型的处理
        ConvertUtils.register(new Converter() {
            @Override
            public <T> T convert(Class<T> type, Object value) {
                // UUID.fromString throws IllegalArgumentException on malformed text, and that
                // exception is not caught here.
                if (value == null) {
                    return null;
                }
                if (value instanceof CharSequence) {
                    return (T) UUID.fromString(StringUtl.getString(value));
                }
                return (T) value;
            }
        }, UUID.class);

        //String类型的处理
        ConvertUtils.register(new Converter() {
            @Override
            public <T> T convert(Class<T> type, Object value) {
                // Dates are rendered with DateUtl.formatDateTime, so a date copied into a String
                // property gets that format. Everything else goes through StringUtl.getString.
                if (value == null) {
                    return null;
                }
                if (value instanceof Date) {
                    return (T) DateUtl.formatDateTime((Date) value);
                }
                return (T) StringUtl.getString(value);
            }
        }, String.class);
    }

    /**
     * 使用转换器（Commons-beanutils 转换类 ConvertUtils）
     */
    public static <T> T convert(Object value, Class<T> clazz) {
        // Uses the converters registered above, because the static block has run before any static
        // method of this class executes.
        return (T) ConvertUtils.convert(value, clazz);
    }

    //非别名方式方法组
    public static void copyProperties(Object orig, Object dest) throws RuntimeException {
        // Matches by property name on both sides with no alias mapping. A value lands in dest only
        // where dest has a writable property of the same name, and BeanUtils converts it to that
        // property's type.
        Map<String, Object> properties = getPropertiesWithoutAlias(orig);
        populateWithoutAlias(dest, properties);
    }

    public static void copyPropertiesIgnoreNull(Object orig, Object dest) throws RuntimeException {
        // Entries with null values are removed before writing, so dest keeps its current values
        // for those properties.
        Map<String, Object> properties = getPropertiesWithoutAlias(orig);
        properties = MapUtl.valueRemoveNull(properties);
        populateWithoutAlias(dest, properties);
    }

    public static void copyPropertiesIgnoreEmpty(Object orig, Object dest) throws RuntimeException {
        // Filtered through MapUtl.valueRemoveEmpty, so dropped entries leave dest's current values
        // in place.
        Map<String, Object> properties = getPropertiesWithoutAlias(orig);
        properties = MapUtl.valueRemoveEmpty(properties);
        populateWithoutAlias(dest, properties);
    }

    public static void copyPropertiesIgnoreEmptyTrimed(Object orig, Object dest) throws RuntimeException {
        // Same pattern with MapUtl.valueRemoveEmptyTrimed as the filter; removed keys are simply
        // not written.
        Map<String, Object> properties = getPropertiesWithoutAlias(orig);
        properties = MapUtl.valueRemoveEmptyTrimed(properties);
        populateWithoutAlias(dest, properties);
    }

    public static <E> E copyProperties(Object orig, Class<E> clazz) throws RuntimeException {
        try {
            // clazz needs an accessible no-argument constructor. The checked reflection exceptions
            // are rethrown unchecked.
            E dest = clazz.newInstance();
            copyProperties(orig, dest);
            return dest;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void populateApacheCore(Object bean, Map<String, Object> properties) throws RuntimeException {
        try {
            // BeanUtils.populate converts each map value to the target property's type through the
            // ConvertUtils registry before calling the setter.
            BeanUtils.populate(bean, properties);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 无别名填充方式
     */
    //属性输入方式
    public static void populateWithoutAlias(Object bean, Map<String, Object> properties) throws RuntimeException {
        // bean must be non-null. The hooks below modify the map returned by ObjectUtl.easyCopy,
        // not the argument reference, and only for keys that name a writable property of bean. Map
        // keys matching no property still go on to BeanUtils.populate.
        properties = ObjectUtl.easyCopy(properties);
        //预处理
        PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(bean.getClass());
        for (PropertyDescriptor property : propertyDescriptors) {
            String key = property.getName();
            if (!PropertyUtils.isWriteable(bean, key)) {
                continue;
            }
            if (!properties.containsKey(key)) {
                continue;
            }
            // Every hook sees every qualifying property, in registration order, starting with the
            // BeanUtlTypeConvert that BeanUtlConvertUtl adds. A hook registered later affects all
            // later calls.
            List<BeanUtlConvert> converts = BeanUtlConvertUtl.getList();
            for (BeanUtlConvert convert : converts) {
                convert.deal(property, properties);
            }
        }
        // Runs after all hooks so each setter receives the adjusted value.
        populateApacheCore(bean, properties);
    }

    public static void populate(Object bean, Map<String, Object> aliasProperties) throws RuntimeException {
        Map<String, Object> memberProperties = new HashMap<>();
        // Builds a name-keyed map from an alias-keyed one. For a field userName annotated
        // @BeanAlias("user_name"), the entry "user_name" is stored under "userName". Unannotated
        // properties need a key equal to the property name, and map keys that match no alias are
        // dropped. A key present with a null value is still copied.
        PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(bean.getClass());
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            String key = propertyDescriptor.getName();
            String aliasKey = getAliasName(bean, key);
            if (memberProperties.containsKey(key)) {
                continue;
            }
            if (!aliasProperties.containsKey(aliasKey)) {
                continue;
            }
            memberProperties.put(key, aliasProperties.get(aliasKey));
        }
        populateWithoutAlias(bean, memberProperties);
    }

    public static void populateIgnoreCase(Object bean, Map<String, Object> aliasProperties) throws RuntimeException {
        // Both sides are lowercased before matching. "USERNAME" in the map matches an unannotated
        // property userName, and "User_Name" matches @BeanAlias("user_name").
        Map<String, Object> aliasLowerProperties = MapUtl.stringKey2Lower(aliasProperties);//键转小写
        Map<String, Object> memberProperties = new HashMap<>();
        PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(bean.getClass());
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            String key = propertyDescriptor.getName();
            String aliasKey = StringUtl.lowerCase(getAliasName(bean, key));
            if (memberProperties.containsKey(key)) {
                continue;
            }
            if (!aliasLowerProperties.containsKey(aliasKey)) {
                continue;
            }
            Object object = aliasLowerProperties.get(aliasKey);
            memberProperties.put(key, object);
        }
        populateWithoutAlias(bean, memberProperties);
    }

    public static <E> E populate(Class<E> beanClazz, Map<String, Object> aliasProperties) throws RuntimeException {
        try {
            // Requires an accessible no-argument constructor. The new instance is filled through
            // populate, so alias keys apply.
            E bean = beanClazz.newInstance();
            populate(bean, aliasProperties);
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <E> E populateIgnoreCase(Class<E> beanClazz, Map<String, Object> aliasProperties)
            throws RuntimeException {
        try {
            E bean = beanClazz.newInstance();
            populateIgnoreCase(bean, aliasProperties);
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <E> E parse(Map<String, Object> aliasProperties, Class<E> beanClazz) throws RuntimeException {
        // Same as populate(beanClazz, aliasProperties) with the arguments in reverse order.
        return populate(beanClazz, aliasProperties);
    }

    public static <E> E parseIgnoreCase(Map<String, Object> aliasProperties, Class<E> beanClazz) throws RuntimeException {
        // Case-insensitive counterpart of parse, delegating to populateIgnoreCase.
        return populateIgnoreCase(beanClazz, aliasProperties);
    }

    public static Map<String, Object> getProperties(Object obj) throws RuntimeException {
        Map<String, Object> map = new HashMap<>();//返回结果
        // A null bean gives an empty map rather than an exception.
        if (obj == null) {
            return map;
        }
        return getProperties(obj, obj.getClass());
    }

    public static Map<String, Object> getProperties(Object bean, Class<?> clazz) throws RuntimeException {
        Map<String, Object> memberProperties = new HashMap<>();
        try {
            // Descriptors come from clazz, but alias lookup and reading use bean, so bean is
            // expected to be an instance of clazz.
            PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(clazz);
            for (PropertyDescriptor property : propertyDescriptors) {
                String beanMember = property.getName();
                String propertyKey = getAliasName(bean, beanMember);
                if (!PropertyUtils.isReadable(bean, beanMember)) {
                    continue;
                }
                Object value = PropertyUtils.getSimpleProperty(bean, beanMember);
                // When two properties resolve to the same alias, the first in descriptor order
                // wins and the later one is only logged.
                if (!memberProperties.containsKey(propertyKey)) {
                    memberProperties.put(propertyKey, value);
                } else {
                    log.warn("存在重复的key:{}", propertyKey);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // A failing getter aborts the whole call, unlike getPropertiesWithoutAlias, which
            // skips that property.
            throw new RuntimeException(e);
        }
        return memberProperties;
    }

    public static Map<String, Object> getPropertiesWithoutAlias(Object obj) throws RuntimeException {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        return getPropertiesWithoutAlias(obj, obj.getClass());
    }

    /**
     * 获取该类所有省略别名属性
     */
    public static Map<String, Object> getPropertiesWithoutAlias(Object obj, Class<?> clazz) throws RuntimeException {
        Map<String, Object> map = new HashMap<>();//返回结果
        PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(clazz);
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            String key = propertyDescriptor.getName();
            // Keys are plain property names, with no alias lookup.
            if (!PropertyUtils.isReadable(obj, key)) {
                continue;
            }
            Object value = null;
            try {
                // A getter that throws drops just that property from the result instead of failing
                // the call.
                value = PropertyUtils.getSimpleProperty(obj, key);
            } catch (Exception e) {
                continue;
            }
            if (!map.containsKey(key)) {
                map.put(key, value);
            } else {
                log.warn("存在重复的key:{}", key);
            }
        }
        return map;
    }

    public static Map<String, Object> getPropertiesWithSimple(Object obj, Class<?> clazz) throws RuntimeException {
        // The linked map keeps the order in which properties pass the filters below.
        Map<String, Object> map = new LinkedHashMap<>();//返回结果（有序）
        try {
            PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(clazz);
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                // Only scalar-like types survive: arrays, collections, maps and nested beans are
                // skipped. Properties marked @BeanIgnore on the getter or the field are skipped
                // too. Keys are alias names.
                if (!isSimpleProperty(property.getPropertyType())) {
                    continue;
                }
                if (isReadIgnore(obj, property)) {
                    continue;
                }
                String name = BeanUtl.getAliasName(obj, key);
                if (!PropertyUtils.isReadable(obj, key)) {
                    continue;
                }
                Object value = PropertyUtils.getSimpleProperty(obj, key);
                if (!map.containsKey(name)) {
                    map.put(name, value);
                } else {
                    log.warn("存在重复的key:{}", name);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    public static List<String> getPropertieNamesWithSimple(Class<?> clazz) {
        Object obj = null;
        try {
            // The instance exists only so alias and @BeanIgnore lookups have an object to inspect.
            // clazz therefore needs a no-argument constructor even though no values are read.
            obj = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        List<String> names = new LinkedList<>();//返回结果（有序）
        PropertyDescriptor[] propertyDescriptors = getPropertyDescritpor(clazz);
        for (PropertyDescriptor property : propertyDescriptors) {
            String key = property.getName();
            if (!isSimpleProperty(property.getPropertyType())) {
                continue;
            }
            if (isReadIgnore(obj, property)) {
                continue;
            }
            String name = BeanUtl.getAliasName(obj, key);
            if (!PropertyUtils.isReadable(obj, key)) {
                continue;
            }
            // Two properties with the same alias yield one name, the first one met.
            if (names.contains(name)) {
                continue;
            }
            names.add(name);
        }
        return names;
    }

    public static boolean isSimpleProperty(Class<?> type) {
        // int, Integer, String, BigDecimal, an enum, Date or UUID count as simple; int[], List,
        // Map or a custom bean do not.
        if (type.isArray()) {
            return false;
        }
        if (Collection.class.isAssignableFrom(type)) {
            return false;
        }
        if (Map.class.isAssignableFrom(type)) {
            return false;
        }
        //采用spring 中判断的方式
        if (isSimplePropertySpring(type)) {
            return true;
        }
        // UUID is accepted on top of the value types below, since it matches none of them.
        if (UUID.class == type) {
            return true;
        }
        return false;
    }

    private static boolean isSimplePropertySpring(Class<?> clazz) {//采用spring的判断规则
        return (isSimpleValueType(clazz) || (clazz.isArray() && isSimpleValueType(clazz
                .getComponentType())));
    }

    /**
     * Any CharSequence, Number or Date subtype qualifies, while URI, URL, Locale and Class must
     * match exactly.
     */
    private static boolean isSimpleValueType(Class<?> clazz) {//采用spring的判断规则
        return (isPrimitiveOrWrapper(clazz) || clazz.isEnum() || CharSequence.class.isAssignableFrom(clazz) ||
                Number.class.isAssignableFrom(clazz) || Date.class.isAssignableFrom(clazz) ||
                URI.class == clazz || URL.class == clazz || Locale.class == clazz || Class.class == clazz);
    }

    private static boolean isPrimitiveOrWrapper(Class<?> clazz) {//是否是基本类型或者包装类型
        return clazz.isPrimitive() || isPrimitiveWrapper(clazz);
    }

    /**
     * Checks against the eight wrappers in primitiveWrapperTypeMap; Void is not among them.
     */
    private static boolean isPrimitiveWrapper(Class<?> clazz) {//是否是基本类型的包装类型
        return primitiveWrapperTypeMap.containsKey(clazz);
    }

    /**
     * 获取类的PropertyDescriptor<br>
     * 去掉class本身类
     */
    public static PropertyDescriptor[] getPropertyDescritpor(Class<?> clazz) throws RuntimeException {
        try {
            // Every class inherits getClass() from Object, which introspection reports as a
            // read-only "class" property. Dropping it keeps it out of property maps and writes.
            BeanInfo beanInfo = Introspector.getBeanInfo(clazz);//内省对象
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            List<PropertyDescriptor> propertyDescriptors2 = new ArrayList<>();
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                if ("class".equals(key)) {
                    continue;
                }
                propertyDescriptors2.add(property);
            }
            return propertyDescriptors2.toArray(new PropertyDescriptor[0]);
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取类的全部PropertyDescriptor
     */
    public static PropertyDescriptor[] getPropertyDescritporWithoutDefault(Class<?> clazz) throws RuntimeException {//节省性能
        try {
            // Unlike getPropertyDescritpor, the "class" descriptor is kept.
            BeanInfo beanInfo = Introspector.getBeanInfo(clazz);//内省对象
            return beanInfo.getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    public static String getAliasName(Object obj, String member) {
        String name = member;
        try {
            if (ReflectUtl.hasField(obj.getClass(), member)) {
                Field field = ReflectUtl.field(obj, member).getField();
                if (field != null) {
                    BeanAlias annotation = field.getAnnotation(BeanAlias.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                }
            }
        } catch (Exception e) {
            log.debug("", e);
        }
        return name;
    }

    /**
     * 从属性名获取别名 默认为进行返回
     */
    public static String getAliasName(Class<?> clazz, String member) {
        // Same lookup starting from the class, so no instance is needed.
        String name = member;
        try {
            if (ReflectUtl.hasField(clazz, member)) {
                Field field = ReflectUtl.objectField(clazz, member).getField();
                if (field != null) {
                    BeanAlias annotation = field.getAnnotation(BeanAlias.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                }
            }
        } catch (Exception e) {
            log.debug("", e);
        }
        return name;
    }

    @Deprecated
    public static String getAliasNameWithOutDefault(Object obj, String member) {
        // Returns null instead of the property name when there is no alias, so callers can tell
        // "no alias" apart from an alias equal to the name.
        String name = null;
        try {
            if (ReflectUtl.hasField(obj.getClass(), member)) {
                Field field = ReflectUtl.field(obj, member).getField();
                if (field != null) {
                    BeanAlias annotation = field.getAnnotation(BeanAlias.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                }
            }
        } catch (Exception e) {
            log.debug("", e);
        }
        return name;
    }

    /**
     * Class-based counterpart; null likewise means no alias was found.
     */
    public static String getAliasNameWithOutDefualt(Class<?> clazz, String member) {
        String name = null;
        try {
            if (ReflectUtl.hasField(clazz, member)) {
                Field field = ReflectUtl.objectField(clazz, member).getField();
                if (field != null) {
                    BeanAlias annotation = field.getAnnotation(BeanAlias.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                }
            }
        } catch (Exception e) {
            log.debug("", e);
        }
        return name;
    }

    //protected方法
    protected static boolean isReadIgnore(Object obj, PropertyDescriptor property) {
        // @BeanIgnore on the getter takes precedence; otherwise the field with the property's name
        // is checked. A property with no such field, or any reflection error, counts as not
        // ignored.
        try {
            Method readMethod = property.getReadMethod();
            if (readMethod != null && readMethod.getAnnotation(BeanIgnore.class) != null) {
                return true;
            }
            String member = property.getName();
            if (!ReflectUtl.hasField(obj.getClass(), member)) {
                return false;
            }
            Field field = ReflectUtl.field(obj, member).getField();
            if (field.getAnnotation(BeanIgnore.class) == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            log.debug("", e);
        }
        return false;
    }

}
