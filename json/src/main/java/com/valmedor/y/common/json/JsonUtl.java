/*
 * Converts objects to and from JSON through two lazily created, shared Jackson ObjectMapper
 * instances, both built by init with the custom enum and date serializers and deserializers and
 * with unknown properties ignored. getInstance, reached through getObjectMapper, backs parse and
 * every format method, while getInstanceLog backs parseLog and also leaves out null-valued
 * properties. Each mapper is created at most once by double-checked locking on the class monitor.
 * parse and the format methods wrap conversion failures in RuntimeException, whereas
 * parseWithoutException and parseLog log a warning and return null.
 */
package com.valmedor.y.common.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.valmedor.y.common.json.jackson.DateDeserializer;
import com.valmedor.y.common.json.jackson.DateSerializer;
import com.valmedor.y.common.json.jackson.EnumDeserializer;
import com.valmedor.y.common.json.jackson.EnumSerializer;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson JSON处理类，实现对象与JSON数据之间的转换<br>
 * 枚举和日期使用自定义的序列化与反序列化器
 */
public class JsonUtl
{
    private static final Logger log = LoggerFactory.getLogger(JsonUtl.class);
    /**
     * Volatile so that a thread passing the unlocked null check sees a reference to a fully built
     * mapper.
     */
    private static volatile ObjectMapper objectMapper = null;
    private static volatile ObjectMapper objectMapperLog = null;

    private JsonUtl()
    {
    }

    /**
     * 创建ObjectMapper，注册枚举和日期的序列化与反序列化器，反序列化时忽略未知字段
     */
    private static ObjectMapper init()
    {
        // A new mapper on each call keeps the two shared instances independent, so the NON_NULL
        // setting on the log mapper does not leak into the general one.
        ObjectMapper objectMapper = new ObjectMapper();
        SimpleModule simpleModule = new SimpleModule();
        // Keyed on Enum.class and Date.class; EnumDeserializer narrows each use to the concrete
        // enum through createContextual.
        simpleModule.addSerializer(Enum.class, new EnumSerializer());
        simpleModule.addSerializer(Date.class, new DateSerializer());
        simpleModule.addDeserializer(Enum.class, new EnumDeserializer());
        simpleModule.addDeserializer(Date.class, new DateDeserializer());
        objectMapper.registerModule(simpleModule);
        // 反序列化时忽略目标对象没有的属性(未知字段)
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }

    public static ObjectMapper getInstance()
    {
        // The unlocked check skips synchronization once the mapper exists; the second check inside
        // the lock stops two threads that both saw null from each building a mapper.
        if (objectMapper == null)
        {
            synchronized (JsonUtl.class)
            {
                if (objectMapper == null)
                {
                    objectMapper = init();
                }
            }
        }
        return objectMapper;
    }

    public static ObjectMapper getInstanceLog()
    {
        if (objectMapperLog == null)
        {
            // Both getters lock the same class monitor, so first-time creation of either mapper
            // waits on the other.
            synchronized (JsonUtl.class)
            {
                if (objectMapperLog == null)
                {
                    // 配置完成后再发布，避免其他线程取到未配置的实例
                    ObjectMapper mapper = init();
                    // Properties whose value is null are omitted, so an object with a=1 and b=null
                    // is written as {"a":1}.
                    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                    objectMapperLog = mapper;
                }
            }
        }
        return objectMapperLog;
    }

    /**
     * Same instance as getInstance; parse and the format methods go through this accessor.
     */
    public static ObjectMapper getObjectMapper()
    {
        return getInstance();
    }

    /**
     * 转换JSON
     *
     * @param object
     * @return
     * @throws RuntimeException 转换失败时
     */
    public static String parse(Object object) throws RuntimeException
    {
        try
        {
            return getObjectMapper().writeValueAsString(object);
        }
        catch (JsonProcessingException e)
        {
            // JsonProcessingException is checked, so it is wrapped to keep the signature free of
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * 转换JSON，失败时返回null
     *
     * @param object
     * @return
     */
    public static String parseWithoutException(Object object)
    {
        try
        {
            // Catching Exception turns the RuntimeException from parse into a logged warning and a
            // null result.
            return parse(object);
        }
        catch (Exception e)
        {
            log.warn("", e);
            return null;
        }
    }

    /**
     * 日志时转换，忽略值为null的属性，不抛异常
     *
     * @param object
     * @return
     */
    public static String parseLog(Object object)
    {
        try
        {
            // Uses the log mapper, so nulls are dropped, and any failure yields null instead of an
            // exception.
            return getInstanceLog().writeValueAsString(object);
        }
        catch (Exception e)
        {
            log.warn("", e);
            return null;
        }
    }

    /**
     * 把json转为对象
     *
     * @param json
     * @param clazz
     * @return
     * @throws RuntimeException 转换失败时
     */
    public static <T> T format(String json, Class<T> clazz) throws RuntimeException
    {
        try
        {
            // Unknown JSON fields are skipped because init turned off FAIL_ON_UNKNOWN_PROPERTIES.
            return getObjectMapper().readValue(json, clazz);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * 把json转为List
     *
     * @param json
     * @param clazz
     * @return
     * @throws RuntimeException 转换失败时
     */
    public static <T> List<T> formatList(String json, Class<T> clazz) throws RuntimeException
    {
        try
        {
            // Passing the element class makes Jackson build clazz instances; with clazz=User,
            // "[{...}]" yields a List<User>, not a list of maps.
            JavaType type = getObjectMapper().getTypeFactory().constructParametricType(List.class, clazz);
            // 生成List<T>类型的对象
            return getObjectMapper().readValue(json, type);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * 把json转为Map
     *
     * @param json
     * @param clazzKey
     * @param clazzValue
     * @return
     * @throws RuntimeException 转换失败时
     */
    public static <T, U> Map<T, U> formatMap(String json, Class<T> clazzKey, Class<U> clazzValue) throws RuntimeException
    {
        try
        {
            // Keys come from JSON field names converted to clazzKey, so with Integer keys
            // {"1":"a"} gives the key 1.
            JavaType type = getObjectMapper().getTypeFactory().constructParametricType(Map.class, clazzKey, clazzValue);
            // 生成Map<T, U>类型的对象
            return getObjectMapper().readValue(json, type);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * 把json转为二维List
     *
     * @param json
     * @param clazz
     * @return
     * @throws RuntimeException 转换失败时
     */
    public static <T> List<List<T>> formatListTwo(String json, Class<T> clazz) throws RuntimeException
    {
        try
        {
            TypeFactory typeFactory = getObjectMapper().getTypeFactory();
            // Builds List<T> first, and the next line wraps it as List<List<T>>; with
            // clazz=Integer, "[[1,2],[3]]" yields two inner lists of Integer.
            JavaType javaType = typeFactory.constructParametrizedType(List.class, List.class, clazz);
            JavaType parametrizedType = typeFactory.constructParametrizedType(List.class, List.class, javaType);
            // 生成List<List<T>>类型的对象
            return getObjectMapper().readValue(json, parametrizedType);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

}
